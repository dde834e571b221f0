/*
 * Fetches the server list through an ApiService wired like the app's, with BackendRedirect sending
 * calls to a local BackendServer. It checks the list's order, the fields of one server and
 * filtering by category.
 */
package com.mirera.data.remote.api

import app.network.BackendRedirect
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class ServerListBackendTest {
    /**
     * JUnit 4 creates a new test instance for every method, so each test gets its own server
     * object.
     */
    private val backend = BackendServer()

    /** Built as SwitchingProvider2 builds the shared client (id 28) and the servers Retrofit (id 27). */
    private val api: ApiService = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(BackendRedirect).build())
        .baseUrl("https://servers.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    @Before
    fun setUp() {
        backend.start()
        // Set after start(), because the redirect needs the running server's baseUrl.
        BackendRedirect.baseUrl = backend.baseUrl
    }

    @After
    fun tearDown() {
        // Cleared before the server stops, since the redirect object is shared with other tests.
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    @Test
    fun serverListComesFromTheStandInServer() {
        // Retrofit's body() is null for an unsuccessful response, so the !! fails the test on any
        // error status.
        val servers = runBlocking { api.getServers() }.body()!!

        assertEquals(listOf("srv-de-fra", "srv-nl-ams", "srv-us-nyc", "srv-sg-sin", "srv-se-sto"), servers.map { it.id })
        // Index 2 is the third entry, srv-us-nyc.
        val pro = servers[2]
        assertEquals("United States", pro.name)
        assertEquals("Pro", pro.subsLevel)
        // type is a list, so one server can belong to several categories at once.
        assertEquals(listOf("Global", "Gaming"), pro.type)
        assertEquals("US", pro.countryCode)
        assertEquals("NYC", pro.cityCode)
        assertEquals("https://us-nyc.vpn.example", pro.url)
    }

    @Test
    fun categoryQueryKeepsOnlyThatCategory() {
        // getServers is given a full URL carrying the category query. The lower-case "global" must
        // select srv-us-nyc, whose type holds "Global", and the other two, while the last two
        // entries are dropped. Order is kept as in the full list.
        val servers = runBlocking { api.getServers("https://servers.example/?category=global") }.body()!!

        assertEquals(listOf("srv-de-fra", "srv-nl-ams", "srv-us-nyc"), servers.map { it.id })
    }
}
