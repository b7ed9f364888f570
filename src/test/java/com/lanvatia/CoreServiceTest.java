/*
 * Drives CoreService under Robolectric through engine creation, recorded takes, replay, synthesis,
 * log upload, connectivity tracking and an offline engine. setUp builds a fresh CoreService by
 * reflection and stores it in the singleton holder. It also fills the shared AIConfig singleton
 * and feeds the shadow microphone a generated tone, which tearDown removes. Each test gets its
 * engine through createEngine, which blocks until the creation callback delivers it. Listener
 * calls land in a Calls instance that the test polls with Await.until; its lists are synchronized
 * and its counter volatile because callbacks fill them while the test thread reads them.
 */
package com.lanvatia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.LogConfig;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.android.NetworkReceiver;
import com.lanvatia.cube.crash.IllegalParameterException;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.output.SyntheFile;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.OnReplayListener;
import com.tv189.ikenglish.Await;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Engine creation, takes, replay and synthesis through CoreService, called as VoiceRatingAdapter calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {

    private Application app;
    /**
     * Fresh for each test; setUp also writes it into the singleton holder so it is the instance
     * reached there.
     */
    private CoreService coreService;

    /** Records the listener calls of one take or synthesis. */
    static class Calls implements OnLaunchProcessListener, OnSyntheProcessListener, OnReplayListener {
        /**
         * Each entry is {type, JSON text, output file} from a take or synthesis, or {code} from a
         * replay, in arrival order.
         */
        final List<Object[]> results = Collections.synchronizedList(new ArrayList<Object[]>());
        /**
         * Error codes only, in order; tests compare the whole list, so a repeated or extra error
         * fails them.
         */
        final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
        /**
         * Counts volume callbacks; tests wait on it as proof that audio reached the engine before
         * they stop a take.
         */
        volatile int volumes;

        public void onBeforeLaunch(long duration) {
        }

        public void onAfterLaunch(int type, JsonResult result, RecordFile recordFile) {
            results.add(new Object[]{type, result.getJsonText(), recordFile});
        }

        public void onAfterSynthe(int type, JsonResult result, SyntheFile syntheFile) {
            results.add(new Object[]{type, result.getJsonText(), syntheFile});
        }

        public void onAfterReplay(int code) {
            results.add(new Object[]{code});
        }

        public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
            errors.add(errorCode);
        }

        public void onRealTimeVolume(double volume) {
            volumes++;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Reports external storage as mounted to any code that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // CoreService is a process singleton; each test gets a fresh one for its own application.
        Constructor<CoreService> constructor = CoreService.class.getDeclaredConstructor();
        // setAccessible lets the test call the constructor even when it is not public.
        constructor.setAccessible(true);
        coreService = constructor.newInstance();
        // The nested holder's static field is overwritten, so code reading the singleton through
        // it gets this test's instance rather than one left by an earlier test.
        Field instance = Class.forName("com.lanvatia.core.CoreService$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, coreService);
        // As VoiceRatingAdapter.initEngine configures the SDK.
        AIConfig config = AIConfig.getInstance();
        // AIConfig is a shared singleton, so every setter runs again in each setUp, undoing
        // changes such as the null app key one test sets.
        config.setAppKey("YOUR_APP_KEY");
        config.setSecretKey("YOUR_APP_SECRET");
        config.setUserId("lanvatia-android");
        config.setProvisionFile(FileHelper.getFilesDir(app).getAbsolutePath() + "/aiengine.provision");
        // recordsAndScoresTakeAfterTake checks that recordings land directly in this directory.
        config.setRecordFilePath(FileHelper.getFilesDir(app).getAbsolutePath() + "/Records/u1");
        // The microphone: a loud 440 Hz tone, delivered in real time, every other read empty.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;
            boolean empty;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The assignment inside the condition flips empty on each call, so the first read
                // and every second read after it return 0 samples.
                if (empty = !empty) {
                    return 0;
                }
                try {
                    // Sleeps as long as the samples last at 16000 a second: a 1600-sample read
                    // takes 100 ms, so recorded time tracks wall time and a take ended by its
                    // countdown holds about its real length.
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // n keeps counting across reads, so the tone stays continuous; amplitude 8000
                    // of 32767 keeps it loud without clipping.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 16000));
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the tone source so the shadow microphone does not keep it after this test.
        ShadowAudioRecord.clearSource();
    }

    private Engine createEngine(CoreCreateParam param) {
        // A one-element array lets the anonymous listener hand the engine back to this method.
        final Engine[] engine = new Engine[1];
        coreService.initCore(app, param, new OnCreateProcessListener() {
            public void onCompletion(int errorCode, Engine e) {
                engine[0] = e;
            }

            public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                // A creation error ends the test through fail, on the thread that delivers the
                // callback.
                fail("engine not created: " + errorCode);
            }
        });
        // Blocks the test until onCompletion has stored the engine.
        Await.until(() -> engine[0] != null);
        return engine[0];
    }

    private CoreLaunchParam sentence(String text) {
        // true selects the cloud provider, as buildsEngineParamsFromConfig sees with
        // coreProvideType "cloud"; rank100 asks for scores out of 100, which the take test checks
        // as overall 100.
        CoreLaunchParam param = new CoreLaunchParam(true, CoreType.en_sent_score, text, false);
        param.getRequest().setRank(Rank.rank100);
        return param;
    }

    @Test
    public void createsCloudEngineAndRefusesBadParameters() {
        Engine engine = createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        // A freshly created engine is valid but idle until a take starts.
        assertTrue(engine.isValid());
        assertFalse(engine.isRunning());

        try {
            // A second initCore on the same service, here with a null listener, is refused by
            // throwing rather than through a callback.
            coreService.initCore(app, new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false), null);
            fail();
        } catch (IllegalParameterException e) {
            assertEquals(912012, e.getErrorMsg().getErrorId());
        }

        // A config without keys makes an engine the engine itself rejects: no take can start on it.
        AIConfig.getInstance().setAppKey(null);
        Engine keyless = createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        assertFalse(keyless.isValid());
        Calls calls = new Calls();
        coreService.recordStart(app, keyless, sentence("Hello world"), calls);
        // The error is asserted right after recordStart with no wait, so the keyless refusal
        // reaches the listener before recordStart returns, and only once.
        assertEquals(Collections.singletonList(922014), calls.errors);

        // An empty config text fails to load; the error reaches the listener on the main thread.
        final int[] error = new int[1];
        coreService.initCore(app, new CoreCreateParam(""), new OnCreateProcessListener() {
            public void onCompletion(int errorCode, Engine e) {
                fail();
            }

            public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                error[0] = errorMsg.getErrorId();
            }
        });
        // Polls until onError has stored a non-zero id, then checks it is 961010.
        Await.until(() -> error[0] != 0);
        assertEquals(961010, error[0]);
    }

    @Test
    public void recordsAndScoresTakeAfterTake() throws Exception {
        Engine engine = createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        Calls calls = new Calls();
        coreService.recordStart(app, engine, sentence("Hello, world!"), calls);
        // Stopping only after eight volume reports and a running engine makes sure audio reached
        // the engine, so the take has something to score.
        Await.until(() -> calls.volumes >= 8 && engine.isRunning());
        // recordStop returns 0 when it stops a running take; the result still arrives later
        // through onAfterLaunch.
        assertEquals(0, coreService.recordStop(engine));
        Await.until(() -> calls.results.size() == 1);
        Object[] first = calls.results.get(0);
        assertEquals(JsonResult.JSON_EVALUATE, first[0]);
        JSONObject result = new JSONObject((String) first[1]).getJSONObject("result");
        // The tone scores 100 at rank100, and the first two details are the words themselves, with
        // the punctuation of "Hello, world!" not between them.
        assertEquals(100, result.getInt("overall"));
        JSONArray details = result.getJSONArray("details");
        assertEquals("Hello", details.getJSONObject(0).getString("char"));
        assertEquals("world", details.getJSONObject(1).getString("char"));
        File recording = ((RecordFile) first[2]).getRecordFile();
        // The file sits directly in the configured record path.
        assertEquals(AIConfig.getInstance().getRecordFilePath(), recording.getParent());
        // Over 44 bytes plus 16000: at 16000 two-byte samples a second, 16000 bytes is half a
        // second of audio.
        assertTrue(recording.length() > 44 + 16000);
        // With no take running, a second stop returns -1.
        assertEquals(-1, coreService.recordStop(engine));

        // The next take is accepted (the first one left the queue) and, never stopped, ends by its
        // countdown (2 s + 0.6 s a word) with a result for what was heard.
        coreService.recordStart(app, engine, sentence("Hi"), calls);
        // The same Calls collects this result at index 1; no stop is sent, so only the countdown
        // can end the take.
        Await.until(() -> calls.results.size() == 2);
        assertTrue(calls.errors.isEmpty());
        Object[] second = calls.results.get(1);
        assertEquals(JsonResult.JSON_EVALUATE, second[0]);
        assertFalse(engine.isRunning());
        // For "Hi" the countdown is 2 s + 0.6 s = 2.6 s, so the file must exceed the header plus
        // two seconds at 32000 bytes a second.
        assertTrue(((RecordFile) second[2]).getRecordFile().length() > 44 + 2 * 32000);
    }

    @Test
    public void replaysLastRecording() {
        Engine engine = createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        Calls take = new Calls();
        coreService.recordStart(app, engine, sentence("Hello"), take);
        // Three volume reports suffice here; replay only needs some recording to exist.
        Await.until(() -> take.volumes >= 3 && engine.isRunning());
        coreService.recordStop(engine);
        Await.until(() -> take.results.size() == 1);
        File recording = ((RecordFile) take.results.get(0)[2]).getRecordFile();

        // Registers the recording path with the shadow player as 300 ms long with no preparation
        // delay, so replay can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        Calls replay = new Calls();
        // No file is passed: replay plays the most recent recording, the one registered above.
        coreService.replayStart(app, replay);
        Await.until(() -> {
            // Each poll advances the main looper's clock by 100 ms, so the 300 ms playback ends
            // after a few polls and onAfterReplay fires.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return replay.results.size() == 1;
        });
        // Code 0 is a completed replay; replayStop afterwards returns -1 because nothing is
        // playing.
        assertEquals(0, replay.results.get(0)[0]);
        assertTrue(replay.errors.isEmpty());
        assertEquals(-1, coreService.replayStop());
    }

    @Test
    public void synthesisReportsEngineAnswer() throws Exception {
        Engine engine = createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        Calls calls = new Calls();
        coreService.synthStart(app, engine, new CoreLaunchParam(true, CoreType.en_sent_syn, "Hello", false), calls);
        Await.until(() -> calls.results.size() == 1);
        // The synthesis answer here is an error message: classed JSON_ERROR, with errId in its
        // JSON, and the engine is idle again afterwards.
        assertEquals(JsonResult.JSON_ERROR, calls.results.get(0)[0]);
        assertTrue(new JSONObject((String) calls.results.get(0)[1]).has("errId"));
        assertFalse(engine.isRunning());
        // The synthesis left the queue: a take can start.
        coreService.recordStart(app, engine, sentence("Hello"), calls);
        Await.until(engine::isRunning);
        // A synthesis asked for during the take is refused and leaves the take running.
        Calls refused = new Calls();
        coreService.synthStart(app, engine, new CoreLaunchParam(true, CoreType.en_sent_syn, "Hello", false), refused);
        // The refusal is synchronous: the error is in the list right after synthStart, with code
        // 900000.
        assertEquals(Collections.singletonList(900000), refused.errors);
        // So is a second take, which leaves the running take going and at the head of the queue.
        Calls second = new Calls();
        coreService.recordStart(app, engine, sentence("Hi"), second);
        assertEquals(Collections.singletonList(900000), second.errors);
        assertTrue(engine.isRunning());
        // A refused take does not free the engine for synthesis: it is refused again, giving two
        // entries.
        coreService.synthStart(app, engine, new CoreLaunchParam(true, CoreType.en_sent_syn, "Hello", false), refused);
        assertEquals(Arrays.asList(900000, 900000), refused.errors);
        // The first take still stops normally and reports its result as the second entry of calls,
        // with no errors from the refusals.
        assertEquals(0, coreService.recordStop(engine));
        Await.until(() -> calls.results.size() == 2);
        assertTrue(calls.errors.isEmpty());

        // A synthesis assignment has no expiration: its countdown is set and waits.
        Assignment waiting = new Assignment(AssignType.syn, engine,
                new CoreLaunchParam(true, CoreType.en_sent_syn, "Hello", false), new Date());
        // prepare, countdown and finish run in that order on this thread; the test only requires
        // that they return.
        waiting.prepare();
        waiting.countdown();
        waiting.finish();
    }

    @Test
    public void keepsDayOldLogWhenUploadIsRefused() throws Exception {
        // A log server that answers every request with 503.
        final ServerSocket refusing = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            while (true) {
                // try-with-resources closes each connection after its one reply.
                try (Socket socket = refusing.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    int length = 0;
                    // Reads header lines up to the blank line that ends them.
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            // 15 is the length of "content-length:", so the substring leaves just
                            // the number.
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    // The reader counts characters, and ISO-8859-1 maps each byte to one
                    // character, so skipping length characters skips the body bytes.
                    in.skip(length);
                    // Every request gets 503 with an empty body and the connection closed.
                    socket.getOutputStream().write("HTTP/1.1 503 Busy\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                } catch (Exception e) {
                    // accept throws once the socket is closed in the finally block below, which
                    // ends the thread.
                    return;
                }
            }
        });
        server.start();
        // Two days before now, as yyyyMMdd; both the log directory and the file inside it are
        // named by that day.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        File dayDir = new File(FileHelper.getLogFileDir(app), day);
        dayDir.mkdirs();
        FileHelper.writeFileAsString(new File(dayDir, day + ".log"), "a day-old log line");
        // A static switch, reset in finally so other tests run without uploads.
        LogConfig.uploadEnabled = true;
        String proxyPort = System.getProperty("http.proxyPort");
        // Points http.proxyPort at the refusing server; the previous value is put back afterwards.
        System.setProperty("http.proxyPort", String.valueOf(refusing.getLocalPort()));
        try {
            // Engine creation is the only step between enabling uploads and waiting for
            // LogUploadTask threads.
            createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Matched by class-name suffix because the task class is nested; each match is
                // joined for up to 30 s so the upload attempt is over before the check.
                if (t.getClass().getName().endsWith("$LogUploadTask")) {
                    t.join(30000);
                }
            }
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            LogConfig.uploadEnabled = false;
            refusing.close();
        }
        // The refused upload leaves the day-old log in place.
        assertTrue(new File(dayDir, day + ".log").exists());
    }

    @Test
    public void networkStateFollowsConnectivityBroadcast() {
        createEngine(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false));
        // Waits until a receiver for CONNECTIVITY_ACTION has been registered after engine
        // creation.
        Await.until(() -> !shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager now reports a connected Wi-Fi network as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A delivered intent carries its own copy of the action string, as after a parcel.
        app.sendStickyBroadcast(new Intent(new String(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Runs the main looper until idle so the broadcast is delivered before getNetState is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkReceiver.NetworkType.WIFI, coreService.getNetState());
        // Switching to mobile and broadcasting again shows the state follows each broadcast, not
        // just the first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(new String(ConnectivityManager.CONNECTIVITY_ACTION)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkReceiver.NetworkType.MOBILE, coreService.getNetState());
    }

    @Test
    public void offlineEngineGetsNoSerialFromLicenceServer() throws Exception {
        // Builds a one-type native resource tree, res/en_sent_score/conf.xml naming its bin file,
        // and points AIConfig at it.
        File resDir = new File(FileHelper.getFilesDir(app), "res");
        new File(resDir, "en_sent_score").mkdirs();
        FileWriter conf = new FileWriter(new File(resDir, "en_sent_score/conf.xml"));
        conf.write("<conf><bin>en.sent.score.bin</bin></conf>");
        conf.close();
        AIConfig.getInstance().setResDirectory(resDir.getAbsolutePath());
        List<NativeResource> resources = new ArrayList<NativeResource>();
        // This NativeResource takes only the core type, unlike the path-and-bin form in
        // SdkRulesTest.
        resources.add(new NativeResource(CoreType.en_sent_score));
        // No cloud server is given: this engine runs on native resources.
        Engine engine = createEngine(new CoreCreateParam(resources, false));
        assertTrue(engine.isValid());

        // No serial number is returned, and none is saved to the serial_number file.
        assertNull(coreService.getSerialNumber(app));
        assertFalse(new File(FileHelper.getFilesDir(app), "serial_number").exists());
        // Without a serial number from the server the offline engine starts no take, even with one written by hand.
        FileHelper.writeFileAsString(new File(FileHelper.getFilesDir(app), "serial_number"), "FORGED-0001");
        Calls calls = new Calls();
        // false asks for the native provider, unlike sentence(), which passes true.
        CoreLaunchParam param = new CoreLaunchParam(false, CoreType.en_sent_score, "Hello", false);
        coreService.recordStart(app, engine, param, calls);
        // Here the refusal arrives asynchronously, so the test waits for it; the hand-written file
        // is not accepted and 922015 is the only error.
        Await.until(() -> !calls.errors.isEmpty());
        assertEquals(Collections.singletonList(922015), calls.errors);
        assertFalse(engine.isRunning());
    }
}
