/*
 * Walks the konkur flow against the quiz server: the list with its countdowns, the details, the
 * categories and subcategories, and then the quiz screen MatchActivity. Rows are read only after
 * the layout has placed them, and each navigation is checked through the next intent that an
 * activity starts. The quiz tests check how a chosen option is highlighted and that each choice
 * reaches the server, with server.answer giving the option recorded for a question id. They also
 * cover the final score, the toast when an upload fails, and the time limit on each question.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zendenex.konkoor.Activity.DetailsKonkurActivity;
import com.zendenex.konkoor.Activity.KonKoorListActivity;
import com.zendenex.konkoor.Activity.KonkurCategoryActivity;
import com.zendenex.konkoor.Activity.KonkurSubCategoryActivity;
import com.zendenex.konkoor.Activity.MainActivity;
import com.zendenex.konkoor.Activity.MatchActivity;
import com.zendenex.konkoor.Adapter.KonKoorAdapter;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.Service.KonkoorProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class KonkurTest extends ServerTestBase {

    /**
     * The single student number used by every test, always signed in with role "1".
     */
    private static final String MOBILE = "09121111111";

    @Test
    public void konkurListShowsEachKonkurWithItsCountdownAndOpensItsDetails() throws Exception {
        signIn(MOBILE, "1");
        KonKoorListActivity list = open(KonKoorListActivity.class);
        View first = row(list, R.id.rec_konkoor, 0);
        assertEquals("کنکور آزمایشی ریاضی", text(first, R.id.txt_konkurname));
        // The first konkur's countdown matches the home's (2 days, 3 hours, 4 minutes); the second
        // konkur is 7 days away.
        assertEquals("2", text(first, R.id.txt_dayToKonkour));
        assertEquals("3", text(first, R.id.txt_hourseToKounkoor));
        assertEquals("4", text(first, R.id.txt_minToKonkur));
        View second = row(list, R.id.rec_konkoor, 1);
        assertEquals("کنکور آزمایشی تجربی", text(second, R.id.txt_konkurname));
        assertEquals("7", text(second, R.id.txt_dayToKonkour));

        // A row that showed a countdown, bound again to a konkur that has begun, shows none.
        KonkurModel coming = new KonkurModel();
        // 90,061,000 ms is 86,400,000 (1 day) + 3,600,000 (1 hour) + 60,000 (1 minute) + 1,000, so
        // the day field shows "1".
        coming.setCountdown(90_061_000);
        KonkurModel begun = new KonkurModel();
        ArrayList<KonkurModel> konkurs = new ArrayList<>(List.of(coming, begun));
        KonKoorAdapter adapter = new KonKoorAdapter(list, konkurs);
        // The holder is created and bound directly, so one holder can be reused for two konkurs,
        // as a RecyclerView would reuse it.
        KonKoorAdapter.MyViewHolder holder = adapter.createViewHolder(list.findViewById(R.id.rec_konkoor), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("1", text(holder.itemView, R.id.txt_dayToKonkour));
        // Binding the same holder to a konkur with no countdown must clear all three fields, or
        // the old countdown would stay on screen.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.txt_dayToKonkour));
        assertEquals("", text(holder.itemView, R.id.txt_hourseToKounkoor));
        assertEquals("", text(holder.itemView, R.id.txt_minToKonkur));

        second.findViewById(R.id.lin_konkur).performClick();
        Intent details = started(list);
        assertEquals(DetailsKonkurActivity.class.getName(), details.getComponent().getClassName());
        // The second row opens the details of the konkur with id "2".
        assertEquals("2", details.getStringExtra("matchid"));
    }

    @Test
    public void detailsShowTheKonkurAndStartOpensItsCategories() throws Exception {
        signIn(MOBILE, "1");
        DetailsKonkurActivity details = open(DetailsKonkurActivity.class, intent(DetailsKonkurActivity.class, "matchid", "1"));
        // The details arrive from the server, so the title is polled until it is set.
        eventually(() -> assertEquals("کنکور آزمایشی ریاضی", text(details, R.id.txt_titleToolbar)));
        assertEquals("ریاضی فیزیک", text(details, R.id.txt_reshte));
        assertTrue(text(details, R.id.txt_timeSatrt).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // The end time is the start time plus 180 minutes, compared in milliseconds after parsing
        // both labels.
        assertEquals(format.parse(text(details, R.id.txt_timeSatrt)).getTime() + 180 * 60_000L,
                format.parse(text(details, R.id.txt_endTime)).getTime());
        assertEquals("آزمون جامع پایه دوازدهم", text(details, R.id.txt_decKonkur));
        assertEquals("2", text(details, R.id.txt_day));
        // The picture is loaded in the background, so the check waits for a drawable.
        eventually(() -> assertNotNull(((ImageView) details.findViewById(R.id.img_konkur)).getDrawable()));

        click(details, R.id.btn_startKonkur);
        Intent categories = started(details);
        assertEquals(KonkurCategoryActivity.class.getName(), categories.getComponent().getClassName());
        // The id is passed on under the key "match_id", while the details screen received it as
        // "matchid".
        assertEquals("1", categories.getStringExtra("match_id"));
    }

    @Test
    public void categoriesAndSubcategoriesLeadToTheQuestionsOfOneSubcategory() throws Exception {
        signIn(MOBILE, "1");
        KonkurCategoryActivity categories = open(KonkurCategoryActivity.class, intent(KonkurCategoryActivity.class, "match_id", "1"));
        assertEquals("فیزیک", text(row(categories, R.id.rec_konkurcategory, 1), R.id.txt_konkurCategoryName));
        row(categories, R.id.rec_konkurcategory, 0).findViewById(R.id.lin_category).performClick();
        // The first category has id "1", and the subcategory screen receives both that id and the
        // match id.
        KonkurSubCategoryActivity subcategories = follow(categories, KonkurSubCategoryActivity.class);
        assertEquals("1", subcategories.getIntent().getStringExtra("cat_id"));
        assertEquals("1", subcategories.getIntent().getStringExtra("match_id"));

        assertEquals("حسابان", text(row(subcategories, R.id.rec_subCategory, 0), R.id.txt_nameOfSubCategory));
        // The click goes on the name of the second subcategory, whose id is "2".
        row(subcategories, R.id.rec_subCategory, 1).findViewById(R.id.txt_nameOfSubCategory).performClick();
        Intent match = started(subcategories);
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("1", match.getStringExtra("match_id"));
        assertEquals("1", match.getStringExtra("cat_id"));
        assertEquals("2", match.getStringExtra("sub_cat_id"));
    }

    /**
     * Waits until the number label (with its leading space), the question text and the fourth
     * option are all shown, so the four-option question has finished rendering.
     */
    private static void showsQuestion(MatchActivity match, String number, String question) {
        eventually(() -> {
            assertEquals(number, text(match, R.id.txt_numbergame));
            assertEquals(question, text(match, R.id.txt_que));
            assertEquals(View.VISIBLE, match.findViewById(R.id.btn4).getVisibility());
        });
    }

    /**
     * For each of the four buttons, it checks the background drawable, that there is no tint, and
     * the text colour: white and the selected shape for the chosen one, gray and the plain shape
     * for the others. Passing 0 matches no button, so it asserts that nothing is chosen.
     */
    private static void assertChosen(MatchActivity match, int chosen) {
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        for (int i = 0; i < buttons.length; i++) {
            Button button = match.findViewById(buttons[i]);
            int expected = buttons[i] == chosen ? R.drawable.shape_btn_selet_question : R.drawable.shape_btn_question;
            assertEquals(expected, shadowOf(button.getBackground()).getCreatedFromResId());
            assertNull(button.getBackgroundTintList());
            assertEquals(buttons[i] == chosen ? Color.WHITE : Color.parseColor("#818181"), button.getCurrentTextColor());
        }
    }

    @Test
    public void takingAQuizRecordsEachChoiceAndReturnsHomeAfterTheLast() throws Exception {
        signIn(MOBILE, "1");
        MatchActivity match = open(MatchActivity.class, intent(MatchActivity.class, "match_id", "1", "cat_id", "1", "sub_cat_id", "1"));
        // Match 1, category 1, subcategory 1 holds two questions.
        showsQuestion(match, " سوال 1 از 2", "حاصل ۲ + ۲ چند است؟");
        assertEquals("۴", text(match, R.id.btn2));
        // The option buttons use the btitebold.ttf font, read through Robolectric's typeface
        // shadow.
        ShadowLegacyTypeface font = Shadow.extract(((Button) match.findViewById(R.id.btn1)).getTypeface());
        assertEquals("btitebold.ttf", font.getFontDescription().getFamilyName());

        click(match, R.id.btn2);
        assertChosen(match, R.id.btn2);
        // A second choice moves the highlight, and only the last choice is what gets sent.
        click(match, R.id.btn1);
        assertChosen(match, R.id.btn1);
        click(match, R.id.btn_next_question);
        showsQuestion(match, " سوال 2 از 2", "حاصل ۳ × ۳ چند است؟");
        assertChosen(match, 0);
        // Going to the next question records option 1 for question 1, the last choice, not the
        // first.
        await(() -> server.answer(MOBILE, "1") == 1);

        click(match, R.id.btn3);
        // Going back shows question 1 with its earlier choice still highlighted.
        click(match, R.id.btn_back_question);
        showsQuestion(match, " سوال 1 از 2", "حاصل ۲ + ۲ چند است؟");
        assertChosen(match, R.id.btn1);

        click(match, R.id.btn_next_question);
        showsQuestion(match, " سوال 2 از 2", "حاصل ۳ × ۳ چند است؟");
        // Going forward again keeps the choice made on question 2 before leaving it.
        assertChosen(match, R.id.btn3);
        click(match, R.id.btn_next_question);
        // Pressing next on the last question finishes the quiz and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), started(match).getComponent().getClassName());
        assertTrue(match.isFinishing());
        assertEquals(3, server.answer(MOBILE, "2"));
        // The score comes back through the app's own service for the same mobile and match.
        assertEquals("25", new KonkoorProvider().getKonkoorService().getResult(MOBILE, "1").execute().body().getEntity().getScore());
    }

    @Test
    public void questionsWithThreeOrFiveAnswersCanBeAnsweredAndAFailedUploadIsReported() throws Exception {
        signIn(MOBILE, "1");
        // In match 2, the first question has three options, so the fourth button is hidden.
        MatchActivity match = open(MatchActivity.class, intent(MatchActivity.class, "match_id", "2", "cat_id", "3", "sub_cat_id", "5"));
        eventually(() -> {
            assertEquals("مولکول DNA چند رشته دارد؟", text(match, R.id.txt_que));
            assertEquals(View.VISIBLE, match.findViewById(R.id.btn3).getVisibility());
        });
        assertEquals(View.GONE, match.findViewById(R.id.btn4).getVisibility());
        click(match, R.id.btn2);
        click(match, R.id.btn_next_question);
        showsQuestion(match, " سوال 2 از 2", "انسان چند جفت کروموزوم دارد؟");
        // The second question shows the fourth button again.
        assertEquals("۲۳", text(match, R.id.btn4));
        await(() -> server.answer(MOBILE, "6") == 2);

        // With the server stopped, the upload of the next answer fails, and the app shows its
        // network error toast.
        server.stop();
        click(match, R.id.btn4);
        click(match, R.id.btn_next_question);
        await(() -> ShadowToast.showedToast("خطای اتصال به شبکه"));
    }

    @Test
    public void aQuestionsTimeRunsOutOnlyWhileItsQuizIsOpen() throws Exception {
        signIn(MOBILE, "1");
        Intent geometry = intent(MatchActivity.class, "match_id", "1", "cat_id", "1", "sub_cat_id", "2");
        // This one is built with a controller so the test can pause, stop and destroy it.
        ActivityController<MatchActivity> left = Robolectric.buildActivity(MatchActivity.class, geometry).setup();
        showsQuestion(left.get(), " سوال 1 از 1", "مثلث چند ضلع دارد؟");
        left.pause().stop().destroy();
        // After 40 s, longer than the time limit seen below, the destroyed quiz has started
        // nothing, so its timer stopped with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        MatchActivity match = open(MatchActivity.class, geometry);
        showsQuestion(match, " سوال 1 از 1", "مثلث چند ضلع دارد؟");
        click(match, R.id.btn1);
        // No screen has started after 30 s; after 4 more seconds (34 in all) the time has run out
        // and the quiz returns home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(match).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), started(match).getComponent().getClassName());
        // Running out of time still sends the chosen option, 1, for question 3.
        await(() -> server.answer(MOBILE, "3") == 1);
    }
}
