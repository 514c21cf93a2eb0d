/*
 * Follows a session from launch. SplashActivity fetches the example study's config from the test
 * server, and the session is routed through the playlist. MemberActivity chooses a cell or takes a
 * member id. The member id and rotation then reach the log path and the closing survey link.
 */
package com.solleto.mediapet_firetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionTest extends StudyTestBase {

    @Test
    public void launchOpensTheFirstScreenAndLogsIt() throws Exception {
        // The launch fetches the config, opens its first screen and logs "Cell - MemberActivity"
        // under rotation "Tour" and the default member id 12345.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MemberActivity.class.getName(), nextScreen(splash));
        JSONObject record = logged("/log/example/Tour/12345.json", "Cell - MemberActivity");
        assertEquals("Tour", record.getString("rotation"));
        assertEquals("12345", record.getString("memberid"));
        // ts must have the form year-month-day hour:minute:second, all in digits.
        assertTrue(record.getString("ts").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(record.has("ip"));
    }

    @Test
    public void routingIgnoresUnknownRoutesAndConcludesPastTheEnd() throws Exception {
        // The second entry names no known screen, so the first Continue starts nothing; the second
        // Continue steps past the end and opens ConcludedActivity.
        DecoyQuestionActivity decoy = open("[{route: 'DecoyQuestionActivity', extra: {}}, {route: 'NoSuchScreen', extra: {}}]");

        decoy.findViewById(R.id.btnQuestionContinue).performClick();
        assertNull(nextScreen(decoy));
        decoy.findViewById(R.id.btnQuestionContinue).performClick();
        assertEquals(ConcludedActivity.class.getName(), nextScreen(decoy));
    }

    @Test
    public void memberActivityPicksTheTypedCell() throws Exception {
        String playlist = "[{route: 'MemberActivity', extra: {}}, {route: 'DecoyQuestionActivity', extra: {}}]";
        MemberActivity member = open(playlist);
        // A typed name that matches a cell makes it the current cell, saves it as both cell and
        // rotation, and starts that cell's own playlist, whose first screen is
        // InstructionActivity.
        assertEquals(InstructionActivity.class.getName(), pick(member, "Cell 1"));
        assertEquals("Cell 1", Globals.cell.getString("name"));
        assertEquals("Cell 1", prefs.getString("cell", null));
        assertEquals("Cell 1", prefs.getString("rotation", null));

        member = open(playlist);
        JSONArray before = Globals.playlist;
        // A name that matches no cell keeps the same playlist object and goes on to its next
        // entry.
        assertEquals(DecoyQuestionActivity.class.getName(), pick(member, "Nobody"));
        assertSame(before, Globals.playlist);

        member = open(playlist);
        Globals.jsonData = new JSONObject("{name: 'Solo', playlist: " + playlist + "}");
        // With a config that lists no cells, the typed text is taken as the member id.
        assertEquals(DecoyQuestionActivity.class.getName(), pick(member, "m-77"));
        assertEquals("m-77", Globals.MEMBER_ID);
        assertEquals("m-77", prefs.getString("memberid", null));
    }

    @Test
    public void aFailedConfigFetchCrashesNothing() throws Exception {
        assertEquals(MemberActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        server.stop();
        // The config fetched before the server stopped is still held in Globals, so a cell can be
        // picked without the server.
        MemberActivity member = open("[{route: 'MemberActivity', extra: {}}]");
        assertEquals(InstructionActivity.class.getName(), pick(member, "Cell 1"));

        // A launch that can't fetch the config opens nothing and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    private static String pick(MemberActivity member, String typed) {
        ((EditText) member.findViewById(R.id.etMemberId)).setText(typed);
        member.findViewById(R.id.btnMemberIdContinue).performClick();
        return nextScreen(member);
    }

    @Test
    public void memberIdAndRotationReachTheirReaders() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        VariableInput input = open("[{route: 'VariableInput', extra: {text: 'Id?', inputVariable: 'id', buttonText: ''}},"
                + " {route: 'QRConcludedClass', extra: {}}]");
        EditText field = input.findViewById(R.id.etMemberId);
        field.setText("ab12");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        input.findViewById(R.id.btnInstructions).performClick();

        QRConcludedClass concluded = openNext(input);
        String text = ((TextView) concluded.findViewById(R.id.tvConcluded)).getText().toString();
        // The id comes from the answer typed in VariableInput, and ro comes from the rotation
        // "Tour" set by the launch.
        assertTrue(text, text.endsWith("&id=ab12&ro=Tour"));
    }
}
