package app.ads

/** Start-up ad singleton (DI index 63), created with the other ad objects when the application starts. */
class AdPreloader
