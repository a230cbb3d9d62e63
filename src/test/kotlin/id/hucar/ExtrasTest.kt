/*
 * Exercises the screens beyond live values through Screen's semantics-driven taps: GPS trip
 * recording, log entries, the saved layout, the stored health snapshot and the in-app update. Most
 * tests start from connected(), which bonds an adapter whose ECU holds one stored code and taps
 * connect until a live value shows. Permission prompts are answered by calling the activity's
 * result callback directly. Started services and activities are read from Robolectric's queues on
 * the application.
 */
package id.hucar

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import app.data.ObdDao
import app.data.UpdateInfo
import app.obd.ObdSession
import id.hucar.gps.TripTrackingService
import id.hucar.sync.HuHealthDto
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ExtrasTest {
    private val session get() = TestBench.session

    @After
    fun tearDown() = TestBench.reset()

    /**
     * Waits up to 15 seconds for 1726, a live value read from the ECU, as a sign that polling has
     * begun.
     */
    private fun connected(): Screen {
        TestBench.pairedAdapter(TestBench.ecu().apply { stored += "P0133" })
        return Screen().waitFor("OBDII").click("Sambung").waitFor("1726", 15_000)
    }

    /**
     * Answers the latest permission request with one result for every permission asked, then idles
     * so the screen reacts. It only calls the callback and leaves the shadow application's grants
     * as they were.
     */
    private fun Screen.answerPermission(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    @Test
    fun gpsTrackingStartsWithTheLocationPermissionAndSwitchesOffWithout() {
        val screen = connected().click("Perjalanan").waitFor("Rekam GPS")
        // The permission is denied first, so tapping the switch has to ask for it.
        shadowOf(TestBench.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen.click("Rekam GPS").answerPermission(true)
        // Takes every queued service start until the queue returns null, so the check does not
        // depend on the order of the starts.
        val started = generateSequence { shadowOf(TestBench.app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(started.contains(TripTrackingService::class.java.name))
        screen.waitFor("Perjalanan GPS direkam").click("Berhenti").waitFor("Rekam perjalanan dengan GPS")
        screen.click("Rekam GPS").answerPermission(false)
        screen.waitFor("Rekam perjalanan dengan GPS")

        // The service records the trip from the fixes it gets.
        shadowOf(TestBench.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = TestBench.app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The service is created directly rather than from the screen, with the permission granted
        // and GPS enabled so it receives the simulated fixes.
        val service = Robolectric.buildService(TripTrackingService::class.java).create()
        // Two fixes a minute apart, 0.009° of latitude from each other. At about 111 km per degree
        // that is roughly 1.0 km, the distance checked below.
        for ((i, latitude) in listOf(-6.2, -6.209).withIndex()) {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                longitude = 106.8
                speed = 10f
                time = System.currentTimeMillis() + i * 60_000L
                elapsedRealtimeNanos = (i + 1) * 60_000_000_000L
            })
            screen.idle()
        }
        service.destroy()
        // Newest trip first, so the first row is the trip just recorded.
        ObdDao(TestBench.app).readableDatabase.rawQuery("SELECT source, distance_km FROM trips ORDER BY id DESC", null).use {
            it.moveToFirst()
            assertEquals("GPS", it.getString(0))
            assertEquals(1.0, it.getDouble(1), 0.05)
        }
    }

    @Test
    fun aSubmittedEntryShowsInTheLog() {
        val screen = connected().click("Perjalanan").waitFor("Tambah catatan").click("Tambah catatan")
        screen.type("Catatan (servis, isi bensin, …)", "Ganti oli di 45.000 km").click("Simpan")
        screen.waitFor("Ganti oli di 45.000 km")
        assertEquals("Ganti oli di 45.000 km", TestBench.app.repository.records.value.single().text)
    }

    @Test
    fun theLayoutChoiceSurvivesARestart() {
        // Choosing Daftar and closing the activity must store 1 under layout, and a new Screen
        // must then show Daftar selected.
        connected().click("Daftar").close()
        assertEquals(1, TestBench.app.getSharedPreferences("obd", Context.MODE_PRIVATE).getInt("layout", 0))
        val again = Screen().waitFor("Daftar")
        assertTrue(again.selected("Daftar"))
        assertFalse(again.selected("Kotak"))
    }

    @Test
    fun theHealthSnapshotIsKeptAndReadBackAtTheNextStart() {
        connected().click("Kode error").waitFor("Baca kode").click("Baca kode").waitFor("P0133")
        TestBench.waitUntil(what = "saved") { session.healthDto != null }
        val dao = ObdDao(TestBench.app)
        // A second ObdSession over the same database must give an equal snapshot, which shows it
        // was stored and not only held in memory.
        val restarted: HuHealthDto = ObdSession(TestBench.app, dao, dao).healthDto!!
        assertEquals(session.healthDto, restarted)
        assertEquals(listOf("P0133"), restarted.items.map { it.code })
        assertEquals("SAFE", restarted.status)
    }

    @Test
    fun theUpdateBannerOffersTheServersNewerVersionAndHandsItToTheInstaller() {
        val folder = Files.createTempDirectory("updates").toFile()
        // A version below 2.1.0 sits in the folder too, and only 2.1.0 is expected in the banner.
        folder.resolve("0.9.apk").writeBytes(ByteArray(1))
        // The app's own check at its start ends before the folder is set.
        runBlocking { TestBench.app.appScope.coroutineContext.job.children.forEach { it.join() } }
        // The property is set only after the start-up check has ended, and it is cleared in
        // finally so no other test sees the folder.
        System.setProperty("hucar.updates", folder.path)
        try {
            // 300,000 bytes, the length the downloaded copy in the cache must have at the end.
            folder.resolve("2.1.0.apk").writeBytes(ByteArray(300_000))
            TestBench.pairedAdapter()
            val screen = Screen().waitFor("OBDII")
            val updater = TestBench.app.updater
            updater.check()
            screen.waitFor("Versi baru 2.1.0 tersedia").click("Nanti")
            assertEquals(UpdateInfo.Idle, updater.status.value)

            // Gone from the server before the download: it fails and can be tried again.
            updater.check()
            screen.waitFor("Versi baru 2.1.0 tersedia")
            // Renaming hides the file so the download fails. Renaming it back lets Coba lagi
            // succeed.
            folder.resolve("2.1.0.apk").renameTo(folder.resolve("2.1.0.tmp"))
            screen.click("Update").waitFor("Update gagal: versi 2.1.0 tidak ada di server")
            folder.resolve("2.1.0.tmp").renameTo(folder.resolve("2.1.0.apk"))
            screen.click("Coba lagi").waitFor("Versi baru 2.1.0 tersedia").click("Update")

            // Without the permission to install unknown apps, Pasang opens that settings page
            // instead of the installer.
            screen.waitFor("Izinkan \"instal aplikasi tidak dikenal\" untuk DashCAN, lalu kembali").click("Pasang")
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(TestBench.app).nextStartedActivity.action)
            // Granted in the settings, back in the app: "Pasang" opens the installer on the downloaded file.
            shadowOf(TestBench.app.packageManager).setCanRequestPackageInstalls(true)
            val install = screen.click("Pasang").let { shadowOf(TestBench.app).nextStartedActivity }
            // The installer receives a content URI with read permission granted, not a file path.
            assertEquals("content://id.hucar.files/updates/2.1.0.apk", install.data.toString())
            assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            assertEquals(300_000L, File(TestBench.app.cacheDir, "2.1.0.apk").length())
        } finally {
            System.clearProperty("hucar.updates")
        }
    }
}
