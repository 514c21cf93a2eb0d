/*
 * Opens each question and instruction screen as the only playlist entry, so going forward leads to
 * ConcludedActivity. Each test checks the texts a screen takes from extra, the answers it stores
 * in Globals.surveyAnswers and the records it logs. Study state starts fresh for every test, in
 * cell "Cell 1" of study "example" with member id 12345, and these values give the log path.
 */
package com.solleto.mediapet_firetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import org.junit.Test;

public class ScreensTest extends StudyTestBase {

    @Test
    public void variableInputNeedsTwoCharactersAndStoresTheAnswer() throws Exception {
        VariableInput input = open("[{route: 'VariableInput', extra: {text: 'Your id?', showNext: true, inputVariable: 'pid', buttonText: 'Go on'}}]");
        Button next = input.findViewById(R.id.btnInstructions);
        EditText field = input.findViewById(R.id.etMemberId);
        assertEquals("Your id?", ((TextView) input.findViewById(R.id.tvInstructions)).getText().toString());
        assertEquals("Go on", next.getText().toString());

        // Next turns on only after the editor action with at least two characters: "a" leaves it
        // off, and "ab" turns it on.
        field.setText("a");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(next.isEnabled());
        field.setText("ab");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(next.isEnabled());

        next.performClick();
        // The answer is stored under the inputVariable name and also becomes the member id.
        assertEquals("ab", Globals.surveyAnswers.get("pid"));
        assertEquals("ab", Globals.MEMBER_ID);
        assertEquals(ConcludedActivity.class.getName(), nextScreen(input));

        // Without a text the answer is stored all the same.
        input = open("[{route: 'VariableInput', extra: {inputVariable: 'code', buttonText: ''}}]");
        ((EditText) input.findViewById(R.id.etMemberId)).setText("cd");
        input.findViewById(R.id.btnInstructions).performClick();
        assertEquals("cd", Globals.surveyAnswers.get("code"));
    }

    @Test
    public void instructionActivityShowsTheTextAndHidesNextWhenAsked() throws Exception {
        InstructionActivity shown = open("[{route: 'InstructionActivity', extra: {text: 'Welcome'}}]");
        assertEquals("Welcome", ((TextView) shown.findViewById(R.id.tvInstructions)).getText().toString());
        shown.findViewById(R.id.btnInstructions).performClick();
        assertEquals(ConcludedActivity.class.getName(), nextScreen(shown));

        // showNext false removes the button from the layout rather than just hiding it.
        InstructionActivity hidden = open("[{route: 'InstructionActivity', extra: {showNext: false}}]");
        assertEquals(View.GONE, hidden.findViewById(R.id.btnInstructions).getVisibility());
    }

    @Test
    public void instructionBuildsLogsAndShowsTheSurveyLink() throws Exception {
        Globals.surveyAnswers.put("q1", "5");
        Globals.MEMBER_ID = "m1";
        Instruction screen = open("[{route: 'Instruction', extra: {text: 'Scan', surveyLink: 'https://example.org/s', hasQRCode: true}}]");

        // The link is the surveyLink, then rot with the cell "Cell 1", then each stored answer,
        // then mid with the member id.
        String link = "https://example.org/s?rot=Cell 1&q1=5&mid=m1";
        logged("/log/example/Cell 1/m1.json", "Survey Link - " + link);
        // qrText decodes the shown image, so the code is checked by what it says, not by its
        // pixels.
        assertEquals(link, qrText(screen.findViewById(R.id.idIVQrcode)));
    }

    @Test
    public void surveyLinkRules() throws Exception {
        Globals.surveyAnswers.put("mid", "x9");
        open("[{route: 'Instruction', extra: {surveyLink: 'https://example.org/s'}}]");
        // A stored answer named mid takes the place of the member id in the link, which ends with
        // mid=x9 rather than 12345, while the log path still uses 12345.
        logged("/log/example/Cell 1/12345.json", "Survey Link - https://example.org/s?rot=Cell 1&mid=x9");

        Instruction noLink = open("[{route: 'Instruction', extra: {text: 'Scan', hasQRCode: true}}]");
        // Without surveyLink no QR code is drawn, even when hasQRCode is set.
        assertNull(((ImageView) noLink.findViewById(R.id.idIVQrcode)).getDrawable());
    }

    @Test
    public void survey7PointWaitsForAChoiceAndStoresIt() throws Exception {
        Survey7Point survey = open("[{route: 'Survey7Point', extra: {text: 'How likely?', surveyVariable: 'q1'}}]");
        Button next = survey.findViewById(R.id.btnQuestionContinue);
        assertEquals("How likely?", ((TextView) survey.findViewById(R.id.tvQuestion)).getText().toString());
        assertFalse(next.isEnabled());

        // The fifth choice both turns Continue on and is stored as "5", which is then logged as
        // "Survey - q1=5".
        survey.findViewById(R.id.rbFive).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("5", Globals.surveyAnswers.get("q1"));
        logged("/log/example/Cell 1/12345.json", "Survey - q1=5");
        assertEquals(ConcludedActivity.class.getName(), nextScreen(survey));

        // Without a text the answer is stored all the same.
        survey = open("[{route: 'Survey7Point', extra: {surveyVariable: 'q2'}}]");
        survey.findViewById(R.id.rbTwo).performClick();
        survey.findViewById(R.id.btnQuestionContinue).performClick();
        assertEquals("2", Globals.surveyAnswers.get("q2"));
    }

    @Test
    public void decoyQuestionsGoOnOnlyThroughContinue() throws Exception {
        for (String route : new String[] {"DecoyQuestionActivity", "DecoyQuestionTwoActivity", "DecoyQuestionThreeActivity"}) {
            Activity decoy = open("[{route: '" + route + "', extra: {}}]");
            // Back is ignored: the screen stays open and moves on only through Continue.
            decoy.onBackPressed();
            assertFalse(decoy.isFinishing());
            decoy.findViewById(R.id.btnQuestionContinue).performClick();
            assertEquals(ConcludedActivity.class.getName(), nextScreen(decoy));
        }
    }

    @Test
    public void qrConcludedShowsTheClosingSurveyLink() throws Exception {
        prefs.edit().putString("cell", "Cell 2").putString("memberid", "m9").putString("rotation", "Tour").commit();
        QRConcludedClass concluded = open("[{route: 'QRConcludedClass', extra: {}}]");

        // Built from the preferences: cell, then id from memberid, then ro from rotation.
        String link = "https://www.research.net/r/L3CHY6H?cell=Cell 2&id=m9&ro=Tour";
        // The text view ends with the same link that the QR code carries.
        assertTrue(((TextView) concluded.findViewById(R.id.tvConcluded)).getText().toString().endsWith(link));
        assertEquals(link, qrText(concluded.findViewById(R.id.ivQRCode)));
    }
}
