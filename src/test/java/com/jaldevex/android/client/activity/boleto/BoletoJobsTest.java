package com.jaldevex.android.client.activity.boleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.InputBoletoNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs F1-F5: add, manage, pay and track boletos; import them from e-mail. */
@RunWith(RobolectricTestRunner.class)
public class BoletoJobsTest {

    /** An energy bill of R$ 150,00 without a due day. */
    static final String UTILITY_LINE = "826400000012500000000009000000000000000000000018";

    static String inDays(int days) {
        return new SimpleDateFormat("dd/MM/yy").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /** From the main screen: Add tab, the boleto banner, type a line, name and due day; the boleto's detail. */
    static Activity typeBoleto(String email, String line) throws Exception {
        Activity main = Driver.mainScreen(email);
        main.findViewById(R.id.rb_add_bill).performClick(); // a tab: checked, no click listener
        Driver.idle();
        Driver.click(main, R.id.iv_ad);
        Activity select = Driver.next(main);
        Driver.click(select, R.id.ll_input);
        Activity input = Driver.next(select);
        assertTrue(input instanceof InputBoletoNumberActivity);
        EditText et = input.findViewById(R.id.et_input);
        for (char ch : line.toCharArray()) {
            et.append(String.valueOf(ch));
        }
        Driver.click(input, R.id.btn_add_bill);
        Driver.await(() -> org.robolectric.Shadows.shadowOf(input).peekNextStartedActivity() != null);
        Activity improve = Driver.next(input);
        ((EditText) improve.findViewById(R.id.et_date)).setText(inDays(5).replace("/", ""));
        Driver.click(improve, R.id.btn_submit);
        Driver.await(improve::isFinishing);
        Activity detail = Driver.next(improve);
        Driver.idle();
        return detail;
    }

    @Test
    public void f1TypedLineBecomesABoleto() throws Exception {
        Activity detail = typeBoleto("f1@example.com", UTILITY_LINE);
        assertTrue(detail instanceof BoletoDetailActivity);
        Driver.show(detail, new java.io.File("target/f1.png"));
    }
}
