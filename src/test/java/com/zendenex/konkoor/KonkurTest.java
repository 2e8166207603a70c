package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zendenex.konkoor.Activity.DetailsKonkurActivity;
import com.zendenex.konkoor.Activity.KonKoorListActivity;
import com.zendenex.konkoor.Activity.KonkurCategoryActivity;
import com.zendenex.konkoor.Activity.KonkurSubCategoryActivity;
import com.zendenex.konkoor.Activity.MainActivity;
import com.zendenex.konkoor.Activity.MatchActivity;
import com.zendenex.konkoor.Service.KonkoorProvider;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

public class KonkurTest extends ServerTestBase {

    private static final String MOBILE = "09121111111";

    @Test
    public void konkurListShowsEachKonkurWithItsCountdownAndOpensItsDetails() throws Exception {
        signIn(MOBILE, "1");
        KonKoorListActivity list = open(KonKoorListActivity.class);
        View first = row(list, R.id.rec_konkoor, 0);
        assertEquals("کنکور آزمایشی ریاضی", text(first, R.id.txt_konkurname));
        assertEquals("2", text(first, R.id.txt_dayToKonkour));
        assertEquals("3", text(first, R.id.txt_hourseToKounkoor));
        assertEquals("4", text(first, R.id.txt_minToKonkur));
        View second = row(list, R.id.rec_konkoor, 1);
        assertEquals("کنکور آزمایشی تجربی", text(second, R.id.txt_konkurname));
        assertEquals("7", text(second, R.id.txt_dayToKonkour));

        second.findViewById(R.id.lin_konkur).performClick();
        Intent details = started(list);
        assertEquals(DetailsKonkurActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("matchid"));
    }

    @Test
    public void detailsShowTheKonkurAndStartOpensItsCategories() throws Exception {
        signIn(MOBILE, "1");
        DetailsKonkurActivity details = open(DetailsKonkurActivity.class, intent(DetailsKonkurActivity.class, "matchid", "1"));
        eventually(() -> assertEquals("کنکور آزمایشی ریاضی", text(details, R.id.txt_titleToolbar)));
        assertEquals("ریاضی فیزیک", text(details, R.id.txt_reshte));
        assertTrue(text(details, R.id.txt_timeSatrt).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertEquals("آزمون جامع پایه دوازدهم", text(details, R.id.txt_decKonkur));
        assertEquals("2", text(details, R.id.txt_day));
        eventually(() -> assertNotNull(((ImageView) details.findViewById(R.id.img_konkur)).getDrawable()));

        click(details, R.id.btn_startKonkur);
        Intent categories = started(details);
        assertEquals(KonkurCategoryActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("1", categories.getStringExtra("match_id"));
    }

    @Test
    public void categoriesAndSubcategoriesLeadToTheQuestionsOfOneSubcategory() throws Exception {
        signIn(MOBILE, "1");
        KonkurCategoryActivity categories = open(KonkurCategoryActivity.class, intent(KonkurCategoryActivity.class, "match_id", "1"));
        assertEquals("فیزیک", text(row(categories, R.id.rec_konkurcategory, 1), R.id.txt_konkurCategoryName));
        row(categories, R.id.rec_konkurcategory, 0).findViewById(R.id.lin_category).performClick();
        KonkurSubCategoryActivity subcategories = follow(categories, KonkurSubCategoryActivity.class);
        assertEquals("1", subcategories.getIntent().getStringExtra("cat_id"));
        assertEquals("1", subcategories.getIntent().getStringExtra("match_id"));

        assertEquals("حسابان", text(row(subcategories, R.id.rec_subCategory, 0), R.id.txt_nameOfSubCategory));
        row(subcategories, R.id.rec_subCategory, 1).findViewById(R.id.txt_nameOfSubCategory).performClick();
        Intent match = started(subcategories);
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("1", match.getStringExtra("match_id"));
        assertEquals("1", match.getStringExtra("cat_id"));
        assertEquals("2", match.getStringExtra("sub_cat_id"));
    }

    private static void showsQuestion(MatchActivity match, String number, String question) {
        eventually(() -> {
            assertEquals(number, text(match, R.id.txt_numbergame));
            assertEquals(question, text(match, R.id.txt_que));
            assertEquals(View.VISIBLE, match.findViewById(R.id.btn4).getVisibility());
        });
    }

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
        showsQuestion(match, " سوال 1 از 2", "حاصل ۲ + ۲ چند است؟");
        assertEquals("۴", text(match, R.id.btn2));
        ShadowLegacyTypeface font = Shadow.extract(((Button) match.findViewById(R.id.btn1)).getTypeface());
        assertEquals("btitebold.ttf", font.getFontDescription().getFamilyName());

        click(match, R.id.btn2);
        assertChosen(match, R.id.btn2);
        click(match, R.id.btn1);
        assertChosen(match, R.id.btn1);
        click(match, R.id.btn_next_question);
        showsQuestion(match, " سوال 2 از 2", "حاصل ۳ × ۳ چند است؟");
        assertChosen(match, 0);
        await(() -> server.answer(MOBILE, "1") == 1);

        click(match, R.id.btn3);
        click(match, R.id.btn_back_question);
        showsQuestion(match, " سوال 1 از 2", "حاصل ۲ + ۲ چند است؟");
        assertChosen(match, R.id.btn1);

        click(match, R.id.btn_next_question);
        showsQuestion(match, " سوال 2 از 2", "حاصل ۳ × ۳ چند است؟");
        assertChosen(match, R.id.btn3);
        click(match, R.id.btn_next_question);
        assertEquals(MainActivity.class.getName(), started(match).getComponent().getClassName());
        assertTrue(match.isFinishing());
        assertEquals(3, server.answer(MOBILE, "2"));
        assertEquals("25", new KonkoorProvider().getKonkoorService().getResult(MOBILE, "1").execute().body().getEntity().getScore());
    }
}
