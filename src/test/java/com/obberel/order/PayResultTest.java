package com.obberel.order;

import com.obberel.order.bean.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void splitsAlipayAnswerIntoItsValues() {
        PayResult paid = new PayResult("resultStatus={9000};result={partner=\"2088\"&sign={a;b}};memo={}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&sign={a;b}", paid.getResult());

        PayResult reordered = new PayResult("memo={用户取消};result={};resultStatus={6001}");
        assertEquals("6001", reordered.getResultStatus());
        assertEquals("", reordered.getResult());

        PayResult noStatus = new PayResult("result={x};memo={y}");
        assertNull(noStatus.getResultStatus());
        assertEquals("x", noStatus.getResult());

        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult(null).getResult());
    }
}
