/*
 * Defines one shared configuration key, with no default value, under which a
 * CaptureRequestConfigurator can be stored and looked up.
 */
package app.tasks

import config.ConfigOption

object CameraConfigOptions {

    @JvmField
    val captureRequestOption: ConfigOption<CaptureRequestConfigurator> = ConfigOption(
                "camerax.core.appConfig.captureRequestConfigurator",
                CaptureRequestConfigurator::class.java,
                null
            )
}
