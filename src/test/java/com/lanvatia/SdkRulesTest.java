/*
 * Checks, with no engine, the SDK rules that scoring depends on: how JsonResultUtil classifies
 * engine messages, how ScorePostProcess adjusts word scores, and what JSON CoreCreateParam and
 * CoreLaunchParam build from the AIConfig singleton. It also covers the PCM byte round trip and
 * HtmlParser repair. Each test calls these helpers directly and compares their output. They need
 * no setup beyond the config values buildsEngineParamsFromConfig writes itself.
 */
package com.lanvatia;

import android.app.Application;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.policy.ScorePostProcess;
import com.lanvatia.cube.util.HtmlParser;
import com.lanvatia.cube.util.JsonResultUtil;
import com.lanvatia.cube.util.PcmConverter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules scoring rests on: result classification, score post-processing, engine params. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRulesTest {

    /**
     * Wraps the text in a JsonResult so each case reads as text in, class number out.
     */
    private static int type(String json) {
        return JsonResultUtil.classifyResult(new JsonResult(json));
    }

    @Test
    public void classifiesEngineMessages() {
        // A result with details is 5 and one without is 4; a result with details still gives 5
        // when errId is present too, so the result wins over the error.
        assertEquals(5, type("{\"result\":{\"overall\":80,\"details\":[]}}"));
        assertEquals(4, type("{\"result\":{\"overall\":80}}"));
        assertEquals(5, type("{\"errId\":1,\"result\":{\"details\":[]}}"));
        // errId without a result is 1; vad_status with sound_intensity is 2 and alone is 3;
        // unparsable text and a null result are both 0.
        assertEquals(1, type("{\"errId\":40001,\"error\":\"no audio\"}"));
        assertEquals(2, type("{\"vad_status\":1,\"sound_intensity\":30}"));
        assertEquals(3, type("{\"vad_status\":1}"));
        assertEquals(0, type("not json"));
        assertEquals(0, JsonResultUtil.classifyResult(null));
    }

    @Test
    public void raisesOnlyLowWordScores() throws Exception {
        // Word scores 20 and 69 are below 70 and get raised, while 90 is kept; the comma is
        // punctuation and keeps its 10.
        String json = "{\"result\":{\"overall\":50,\"details\":[{\"char\":\"don't\",\"score\":20},"
                + "{\"char\":\"stop\",\"score\":90},{\"char\":\",\",\"score\":10},{\"char\":\"e-mail\",\"score\":69}]}}";
        JSONObject result = new JSONObject(new ScorePostProcess().process(json)).getJSONObject("result");
        JSONArray details = result.getJSONArray("details");
        for (int i : new int[]{0, 3}) {
            int score = details.getJSONObject(i).getInt("score");
            // Only the range 70 to 84 is asserted, so the exact raised value is not pinned down.
            assertTrue(score >= 70 && score <= 84);
        }
        assertEquals(90, details.getJSONObject(1).getInt("score"));
        assertEquals(10, details.getJSONObject(2).getInt("score"));
        // overall stays at 50 even though word scores changed.
        assertEquals(50, result.getInt("overall"));
        // Text without a result, JSON or not, comes back unchanged.
        assertEquals("{\"errId\":1}", new ScorePostProcess().process("{\"errId\":1}"));
        assertEquals("oops", new ScorePostProcess().process("oops"));
    }

    @Test
    public void buildsEngineParamsFromConfig() throws Exception {
        AIConfig config = AIConfig.getInstance();
        config.setAppKey("key1");
        config.setSecretKey("secret1");
        config.setUserId("user1");
        config.setProvisionFile("/files/aiengine.provision");

        JSONObject cloud = new JSONObject(new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false).getCoreCreateParams());
        assertEquals("key1", cloud.getString("appKey"));
        assertEquals("secret1", cloud.getString("secretKey"));
        assertEquals("/files/aiengine.provision", cloud.getString("provision"));
        assertEquals("ws://cloud.lanvatia.com:8080", cloud.getJSONObject("cloud").getString("server"));
        assertEquals(20, cloud.getJSONObject("cloud").getInt("connectTimeout"));
        assertEquals(0, cloud.getJSONObject("vad").getInt("enable"));
        // A cloud-only param has no native block, reports native disabled and returns null native
        // resources.
        assertFalse(cloud.has("native"));
        CoreCreateParam cloudOnly = new CoreCreateParam("ws://cloud.lanvatia.com:8080", 20, 60, false);
        assertFalse(cloudOnly.isNativeEnable());
        assertNull(cloudOnly.getNativeResources());

        CoreCreateParam offlineOnly = new CoreCreateParam(Collections.singletonList(
                new NativeResource(CoreType.en_sent_score, "/res/en_sent_score", "bin")), true);
        JSONObject offline = new JSONObject(offlineOnly.getCoreCreateParams());
        // The res path joins directory and bin name with a slash: "/res/en_sent_score" and "bin"
        // give "/res/en_sent_score/bin".
        assertEquals("/res/en_sent_score/bin", offline.getJSONObject("native").getJSONObject("en_sent_score").getString("res"));
        // The offline-only param mirrors the cloud case: no cloud block, cloud disabled and a null
        // server.
        assertFalse(offline.has("cloud"));
        assertFalse(offlineOnly.isCloudEnable());
        assertNull(offlineOnly.getCloudServer());

        CoreLaunchParam sentence = new CoreLaunchParam(true, CoreType.en_sent_score, "Hello world", false);
        sentence.getRequest().setRank(Rank.rank100);
        JSONObject launch = new JSONObject(sentence.getCoreLaunchParams());
        assertEquals("cloud", launch.getString("coreProvideType"));
        // A cloud launch carries no serialNumber; userId comes from the config and the sample rate
        // is 16000.
        assertFalse(launch.has("serialNumber"));
        assertEquals("user1", launch.getJSONObject("app").getString("userId"));
        assertEquals(16000, launch.getJSONObject("audio").getInt("sampleRate"));
        JSONObject request = launch.getJSONObject("request");
        assertEquals("en_sent_score", request.getString("coreType"));
        assertEquals("Hello world", request.getString("refText"));
        // setRank(Rank.rank100) shows up as rank 100 in the request.
        assertEquals(100, request.getInt("rank"));

        JSONObject pred = new JSONObject(new CoreLaunchParam(true, CoreType.en_pred_score, "A story.", false)
                .getCoreLaunchParams()).getJSONObject("request");
        // For en_pred_score refText becomes an object holding the text under lm, rank is 4 without
        // setRank, and ext_word_details is 0.
        assertEquals("A story.", pred.getJSONObject("refText").getString("lm"));
        assertEquals(4, pred.getInt("rank"));
        assertEquals(0, pred.getJSONObject("client_params").getInt("ext_word_details"));
    }

    @Test
    public void pcmSamplesSurviveBytesAndBack() {
        short[] samples = {0x1234, 0x1280, 0x00ff, -2, Short.MIN_VALUE};
        // 0x1280 and 0x00ff have a low byte with its top bit set, and -2 and Short.MIN_VALUE are
        // negative, so a sign-extension slip in either conversion would change them.
        assertArrayEquals(samples, PcmConverter.bytesToShorts(PcmConverter.shortsToBytes(samples)));
    }

    @Test
    public void repairsHtmlWithoutRootOrWithStrayTails() {
        // Text without an html root comes back unchanged, as does a stray tail after </html>; for
        // a mismatched inner closing tag only a non-null answer is required.
        assertEquals("<p>x</p>", HtmlParser.repairHtml("<p>x</p>"));
        assertEquals("<html>x</html></p>", HtmlParser.repairHtml("<html>x</html></p>"));
        assertNotNull(HtmlParser.repairHtml("<html>x</b></html>"));
    }
}
