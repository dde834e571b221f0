package app.injection

import app.data.dao.ChildProfileDao
import app.repository.SessionRepository
import app.stats.SessionStatsCalculator
import app.util.StringFormatter
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vpn.FreeVpnQuotaManager
import com.mirera.vpn.SecurityCheckPolicy
import dagger.internal.DoubleCheck
import domain.QuotaRepository
import app.domain.UserRepository

/**
 * Holds one provider per integer index, 94 in all, 0 through 93, each used once, so the next new
 * one takes 94. Field names follow the index, except database (1), sharedPreferenceManager (5) and
 * remoteConfigManager (12).
 */
class AppComponent constructor(
  private val appModule: dagger.hilt.android.internal.modules.ApplicationContextModule
) : VpnCallbacks() {
  /**
   * Handed to every provider while the constructor is still running. Kotlin sets these fields in
   * text order, which is not numeric order, so a get() during construction that reached a field
   * declared later would find null.
   */
  val appComponentSelf: AppComponent = this

  
  /**
   * Index 1, read by provideDao.
   */
  val database = StringFormatter.createProvider<Any>(appComponentSelf, 1)

  
  val dependency2 = StringFormatter.createProvider<Any>(appComponentSelf, 2)

  
  val dependency4 = StringFormatter.createProvider<Any>(appComponentSelf, 4)

  
  val dependency3 = StringFormatter.createProvider<Any>(appComponentSelf, 3)

  
  val dependency0 = StringFormatter.createProvider<Any>(appComponentSelf, 0)

  
  val sharedPreferenceManager = StringFormatter.createProvider<Any>(appComponentSelf, 5)

  
  val dependency6 = StringFormatter.createProvider<Any>(appComponentSelf, 6)

  
  val dependency8 = StringFormatter.createProvider<Any>(appComponentSelf, 8)

  
  val dependency9 = StringFormatter.createProvider<Any>(appComponentSelf, 9)

  
  val dependency7 = StringFormatter.createProvider<Any>(appComponentSelf, 7)

  
  val dependency10 = StringFormatter.createProvider<Any>(appComponentSelf, 10)

  
  val remoteConfigManager = StringFormatter.createProvider<Any>(appComponentSelf, 12)

  
  val dependency14 = StringFormatter.createProvider<Any>(appComponentSelf, 14)

  
  val dependency16 = StringFormatter.createProvider<Any>(appComponentSelf, 16)

  
  val dependency15 = StringFormatter.createProvider<Any>(appComponentSelf, 15)

  
  val dependency18 = StringFormatter.createProvider<Any>(appComponentSelf, 18)

  
  val dependency19 = StringFormatter.createProvider<Any>(appComponentSelf, 19)

  
  val dependency17 = StringFormatter.createProvider<Any>(appComponentSelf, 17)

  
  val dependency21 = StringFormatter.createProvider<Any>(appComponentSelf, 21)

  
  val dependency22 = StringFormatter.createProvider<Any>(appComponentSelf, 22)

  
  val dependency23 = StringFormatter.createProvider<Any>(appComponentSelf, 23)

  
  val dependency24 = StringFormatter.createProvider<Any>(appComponentSelf, 24)

  
  val dependency20 = StringFormatter.createProvider<Any>(appComponentSelf, 20)

  
  val dependency28 = StringFormatter.createProvider<Any>(appComponentSelf, 28)

  
  val dependency27 = StringFormatter.createProvider<Any>(appComponentSelf, 27)

  
  val dependency26 = StringFormatter.createProvider<Any>(appComponentSelf, 26)

  
  val dependency29 = StringFormatter.createProvider<Any>(appComponentSelf, 29)

  
  val dependency25 = StringFormatter.createProvider<Any>(appComponentSelf, 25)

  
  /**
   * Index 30, which ActivityComponent casts to VpnAnalyticsDelegate for paymentHandler.
   */
  val dependency30 = StringFormatter.createProvider<Any>(appComponentSelf, 30)

  
  /**
   * Indices 13 and 11 are read by ActivityComponent as VpnServerSwitchManager and SessionTracker.
   */
  val dependency13 = StringFormatter.createProvider<Any>(appComponentSelf, 13)

  
  val dependency11 = StringFormatter.createProvider<Any>(appComponentSelf, 11)

  
  val dependency31 = StringFormatter.createProvider<Any>(appComponentSelf, 31)

  
  val dependency32 = StringFormatter.createProvider<Any>(appComponentSelf, 32)

  
  val dependency35 = StringFormatter.createProvider<Any>(appComponentSelf, 35)

  
  val dependency37 = StringFormatter.createProvider<Any>(appComponentSelf, 37)

  
  /**
   * Unlike the createProvider fields, indices 36, 46 and 86 are built directly as
   * DoubleCheck-wrapped SwitchingProviders, so each yields one instance for the life of this
   * AppComponent.
   */
  val dependency36 = DoubleCheck.provider(
      SwitchingProvider<Any>(appComponentSelf, 36))

  
  val dependency34 = StringFormatter.createProvider<Any>(appComponentSelf, 34)

  
  val dependency33 = StringFormatter.createProvider<Any>(appComponentSelf, 33)

  
  val dependency39 = StringFormatter.createProvider<Any>(appComponentSelf, 39)

  
  val dependency41 = StringFormatter.createProvider<Any>(appComponentSelf, 41)

  
  val dependency40 = StringFormatter.createProvider<Any>(appComponentSelf, 40)

  
  val dependency38 = StringFormatter.createProvider<Any>(appComponentSelf, 38)

  
  val dependency42 = StringFormatter.createProvider<Any>(appComponentSelf, 42)

  
  val dependency43 = StringFormatter.createProvider<Any>(appComponentSelf, 43)

  
  val dependency44 = StringFormatter.createProvider<Any>(appComponentSelf, 44)

  
  val dependency45 = StringFormatter.createProvider<Any>(appComponentSelf, 45)

  
  /**
   * Same DoubleCheck wrapping as index 36, giving one instance per AppComponent.
   */
  val dependency46 = DoubleCheck.provider(SwitchingProvider<Any>(appComponentSelf, 46))

  
  val dependency47 = StringFormatter.createProvider<Any>(appComponentSelf, 47)

  
  val dependency48 = StringFormatter.createProvider<Any>(appComponentSelf, 48)

  
  val dependency49 = StringFormatter.createProvider<Any>(appComponentSelf, 49)

  
  val dependency53 = StringFormatter.createProvider<Any>(appComponentSelf, 53)

  
  val dependency52 = StringFormatter.createProvider<Any>(appComponentSelf, 52)

  
  val dependency51 = StringFormatter.createProvider<Any>(appComponentSelf, 51)

  
  val dependency56 = StringFormatter.createProvider<Any>(appComponentSelf, 56)

  
  val dependency59 = StringFormatter.createProvider<Any>(appComponentSelf, 59)

  
  val dependency58 = StringFormatter.createProvider<Any>(appComponentSelf, 58)

  
  val dependency57 = StringFormatter.createProvider<Any>(appComponentSelf, 57)

  
  val dependency60 = StringFormatter.createProvider<Any>(appComponentSelf, 60)

  
  val dependency55 = StringFormatter.createProvider<Any>(appComponentSelf, 55)

  
  val dependency54 = StringFormatter.createProvider<Any>(appComponentSelf, 54)

  
  val dependency50 = StringFormatter.createProvider<Any>(appComponentSelf, 50)

  
  val dependency61 = StringFormatter.createProvider<Any>(appComponentSelf, 61)

  
  /**
   * Index 62, cast to AiVpnTimerManager in ActivityComponent.
   */
  val dependency62 = StringFormatter.createProvider<Any>(appComponentSelf, 62)

  
  val dependency63 = StringFormatter.createProvider<Any>(appComponentSelf, 63)

  
  val dependency64 = StringFormatter.createProvider<Any>(appComponentSelf, 64)

  
  val dependency65 = StringFormatter.createProvider<Any>(appComponentSelf, 65)

  
  val dependency66 = StringFormatter.createProvider<Any>(appComponentSelf, 66)

  
  val dependency67 = StringFormatter.createProvider<Any>(appComponentSelf, 67)

  
  val dependency70 = StringFormatter.createProvider<Any>(appComponentSelf, 70)

  
  val dependency69 = StringFormatter.createProvider<Any>(appComponentSelf, 69)

  
  val dependency68 = StringFormatter.createProvider<Any>(appComponentSelf, 68)

  
  val dependency72 = StringFormatter.createProvider<Any>(appComponentSelf, 72)

  
  val dependency71 = StringFormatter.createProvider<Any>(appComponentSelf, 71)

  
  val dependency73 = StringFormatter.createProvider<Any>(appComponentSelf, 73)

  
  val dependency74 = StringFormatter.createProvider<Any>(appComponentSelf, 74)

  
  val dependency75 = StringFormatter.createProvider<Any>(appComponentSelf, 75)

  
  val dependency76 = StringFormatter.createProvider<Any>(appComponentSelf, 76)

  
  val dependency77 = StringFormatter.createProvider<Any>(appComponentSelf, 77)

  
  val dependency81 = StringFormatter.createProvider<Any>(appComponentSelf, 81)

  
  val dependency80 = StringFormatter.createProvider<Any>(appComponentSelf, 80)

  
  val dependency82 = StringFormatter.createProvider<Any>(appComponentSelf, 82)

  
  val dependency83 = StringFormatter.createProvider<Any>(appComponentSelf, 83)

  
  val dependency79 = StringFormatter.createProvider<Any>(appComponentSelf, 79)

  
  val dependency78 = StringFormatter.createProvider<Any>(appComponentSelf, 78)

  
  val dependency84 = StringFormatter.createProvider<Any>(appComponentSelf, 84)

  
  val dependency85 = StringFormatter.createProvider<Any>(appComponentSelf, 85)

  
  val dependency87 = StringFormatter.createProvider<Any>(appComponentSelf, 87)

  
  /**
   * Same DoubleCheck wrapping as index 36.
   */
  val dependency86 = DoubleCheck.provider(SwitchingProvider<Any>(appComponentSelf,
      86))

  
  val dependency88 = StringFormatter.createProvider<Any>(appComponentSelf, 88)

  
  val dependency89 = StringFormatter.createProvider<Any>(appComponentSelf, 89)

  
  val dependency90 = StringFormatter.createProvider<Any>(appComponentSelf, 90)

  
  val dependency91 = StringFormatter.createProvider<Any>(appComponentSelf, 91)

  
  val dependency92 = StringFormatter.createProvider<Any>(appComponentSelf, 92)

  
  val dependency93 = StringFormatter.createProvider<Any>(appComponentSelf, 93)

  
  /**
   * Asks the AppDatabase from index 1 for its DAO on every call. Nothing is cached in this class.
   */
  fun provideDao(): ChildProfileDao {
    val appDatabase: AppDatabase = (database.get() as AppDatabase)
    val dao = appDatabase.childProfileDao()
    i0.g_2.d(dao)
    return dao
  }

  
  /**
   * Builds a new FreeVpnQuotaManager on every call, so each VpnController made by
   * ActivityComponent gets its own. Its seven inputs come from indices 12, 5, 21, 3, 22, 0 and 23,
   * in constructor order.
   */
  fun createVpnManager(): FreeVpnQuotaManager {
    // Providers are typed Any, so every get() is cast. An index that yields another type fails
    // here with ClassCastException, not when the fields are created.
    return FreeVpnQuotaManager(remoteConfigManager.get() as RemoteConfigManager, sharedPreferenceManager.get() as
        SharedPreferenceManager, dependency21.get() as SessionStatsCalculator, dependency3.get() as QuotaRepository,
        dependency22.get() as UserRepository, dependency0.get() as SessionRepository, dependency23.get() as
        SecurityCheckPolicy)
  }
}
