package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.bean.Currencybean;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rate screen as the plug-in's exchangeRate action starts it; the stand-in's rate table (per
 * CNY): USD 0.14, EUR 0.13, GBP 0.11, KRW 190, JPY 21, HKD 1.09, TWD 4.5.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRateAccountTest {
    /**
     * Each test gets its own server and base URLs. This resets RATE_BASE_URL even after the
     * failed-query test changes it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The expected default rows: EUR comes before USD, and every rate shows four decimals.
     */
    private static final List<String> CNY_RATES = Arrays.asList("EUR-欧元 0.1300", "USD-美元 0.1400",
            "GBP-英镑 0.1100", "KRW-韩元 190.0000", "JPY-日元 21.0000", "HKD-港元 1.0900", "TWD-台币 4.5000");

    @Before
    public void noSavedCurrencies() {
        // Empty saved values make each test start from CNY with the default target list.
        SharedPrefHelper.getInstance().saveCurrencybean("");
        SharedPrefHelper.getInstance().saveCurrencybeanList("");
    }

    @Test
    public void defaultListShowsTheCrossRatesForOne() throws Exception {
        ExchangeRateAccount activity = open().get();
        assertEquals("CNY-人民币", ((TextView) activity.findViewById(R.id.top_descript)).getText().toString());
        assertEquals(CNY_RATES, rows(activity));
    }

    @Test
    public void countMultipliesByTheAmountAndRefusesZeroOrNothing() throws Exception {
        ExchangeRateAccount activity = open().get();
        EditText input = (EditText) activity.findViewById(R.id.input_num);
        input.setText("100");
        activity.findViewById(R.id.count).performClick();
        reply();
        // Each rate is multiplied by the amount. For example, EUR 0.13 × 100 = 13.0000 and KRW 190
        // × 100 = 19000.0000.
        assertEquals(Arrays.asList("EUR-欧元 13.0000", "USD-美元 14.0000", "GBP-英镑 11.0000", "KRW-韩元 19000.0000",
                "JPY-日元 2100.0000", "HKD-港元 109.0000", "TWD-台币 450.0000"), rows(activity));

        input.setText("."); // no number: counts as 0
        activity.findViewById(R.id.count).performClick();
        reply();
        assertEquals("EUR-欧元 0.0000", rows(activity).get(0));

        // Just setting "0" raises the custom toast and clears the field, with no button press
        // involved.
        input.setText("0");
        assertEquals("输入必须大于0", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_custom_toast)).getText().toString());
        assertEquals("", input.getText().toString());
        // With the field now empty, Count gives a different toast and sends no query. That is why
        // there is no reply() here.
        activity.findViewById(R.id.count).performClick();
        assertEquals("请输入计算数值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upiconMakesTheRowTheBase() throws Exception {
        ExchangeRateAccount activity = open().get();
        // Row 1 is USD in the default order. Its up icon makes it the base.
        row(activity, 1).findViewById(R.id.upicon).performClick(); // USD
        reply();
        assertEquals("USD-美元", ((TextView) activity.findViewById(R.id.top_descript)).getText().toString());
        // The new rates are the CNY rates divided by USD's 0.14. For example, EUR 0.13 / 0.14 =
        // 0.9286, CNY 1 / 0.14 = 7.1429, and JPY 21 / 0.14 = 150.0000.
        assertEquals(Arrays.asList("EUR-欧元 0.9286", "CNY-人民币 7.1429", "GBP-英镑 0.7857", "KRW-韩元 1357.1429",
                "JPY-日元 150.0000", "HKD-港元 7.7857", "TWD-台币 32.1429"), rows(activity));
        activity.findViewById(R.id.edit_curr).performClick();
        EditRateList edit = Robolectric.buildActivity(EditRateList.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // With USD now the base and every other currency already listed, nothing is left to offer.
        assertEquals(0, ((ListView) edit.findViewById(R.id.rate_add_list)).getAdapter().getCount()); // not USD
    }

    /** The add list offers what was removed but never the base; what is added comes back with its rate. */
    @Test
    public void editListRemovesAndAddsCurrenciesThatSurviveARestart() throws Exception {
        ActivityController<ExchangeRateAccount> rate = open();
        rate.get().findViewById(R.id.edit_curr).performClick();
        Intent intent = shadowOf(rate.get()).getNextStartedActivity();
        // Pausing before the edit screen starts and stopping after it matches the order the system
        // uses when one activity covers another.
        rate.pause();
        ActivityController<EditRateList> edit = Robolectric.buildActivity(EditRateList.class, intent).setup();
        rate.stop();
        ListView chosen = (ListView) edit.get().findViewById(R.id.rate_chosen_list);
        // Deleting row 1 (USD) makes it the only currency the add list offers.
        chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.delete).performClick(); // USD
        ListView add = (ListView) edit.get().findViewById(R.id.rate_add_list);
        assertEquals(Arrays.asList("USD-美元"), texts(add.getAdapter()));
        // A re-added currency goes to the end of the list, which is why USD comes last in the rows
        // below.
        add.performItemClick(null, 0, 0); // USD
        edit.get().findViewById(R.id.title_main_back).performClick();
        edit.pause();
        // Coming back through restart and resume makes the screen query again with the edited
        // list.
        rate.restart().resume();
        reply();
        List<String> changed = Arrays.asList("EUR-欧元 0.1300", "GBP-英镑 0.1100", "KRW-韩元 190.0000",
                "JPY-日元 21.0000", "HKD-港元 1.0900", "TWD-台币 4.5000", "USD-美元 0.1400");
        assertEquals(changed, rows(rate.get()));
        List<String> kept = new ArrayList<String>();
        // The edited list is also saved under "list_rate" in the same order as the rows.
        for (Currencybean bean : (ArrayList<Currencybean>) ObjectUtils.readObject(rate.get(), "list_rate")) {
            kept.add(bean.currencyflag);
        }
        assertEquals(Arrays.asList("EUR", "GBP", "KRW", "JPY", "HKD", "TWD", "USD"), kept);

        rate.get().finish();
        // Fully destroying the first screen and opening a new one checks that the order survives a
        // restart, not just a resume.
        rate.pause().stop().destroy();
        assertEquals(changed, rows(open().get()));
    }

    @Test
    public void aSingleKeptTargetGetsItsRate() throws Exception {
        // The saved list holds only USD. Even a single target still gets its own rate from the
        // reply.
        SharedPrefHelper.getInstance().saveCurrencybeanList(
                "[{\"currencyflag\":\"USD\",\"descript\":\"USD-美元\",\"picid\":" + R.drawable.zz_usd + "}]");
        assertEquals(Arrays.asList("USD-美元 0.1400"), rows(open().get()));
    }

    @Test
    @Config(qualifiers = "de")
    public void ratesComeThroughWhereTheDecimalMarkIsAComma() throws Exception {
        // Under a German locale, the four-decimal format uses a comma. Row 1 is USD.
        assertEquals("USD-美元 0,1400", rows(open().get()).get(1));
    }

    @Test
    public void aFailedQueryClosesTheDialogAndLeavesTheRows() throws Exception {
        CitsConstants.RATE_BASE_URL += "/missing";
        ExchangeRateAccount activity = open().get();
        assertEquals("USD-美元 0.0000", rows(activity).get(1));
    }

    /** Started as the plug-in's exchangeRate action starts it, once the first reply is shown. */
    private ActivityController<ExchangeRateAccount> open() throws InterruptedException {
        CitsApplication app = CitsApplication.getInstance();
        // An explicit intent with no extras stands for how the plug-in's exchangeRate action
        // starts the screen.
        ActivityController<ExchangeRateAccount> controller = Robolectric.buildActivity(ExchangeRateAccount.class,
                new Intent(app, ExchangeRateAccount.class)).setup();
        reply();
        return controller;
    }

    /** Waits until the reply closes the progress dialog that refresh() showed. */
    private void reply() throws InterruptedException {
        // This relies on refresh() having shown a dialog. If no dialog had ever been shown,
        // getLatestDialog would give nothing to check.
        backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View row(ExchangeRateAccount activity, int position) {
        // A fresh row view is built from the adapter, so rows not laid out in the ListView can
        // still be read.
        return activity.exchangerateadapter.getView(position, null, activity.finance_list);
    }

    private static List<String> rows(ExchangeRateAccount activity) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < activity.exchangerateadapter.getCount(); i++) {
            View row = row(activity, i);
            // Each row reads as description, a space, then the value. For example: "USD-美元
            // 0.1400".
            rows.add(((TextView) row.findViewById(R.id.top_descript)).getText() + " "
                    + ((TextView) row.findViewById(R.id.show_num)).getText());
        }
        return rows;
    }

    private static List<String> texts(ListAdapter adapter) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by their toString text. For example, the add list's USD item must
            // print as "USD-美元".
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }
}
