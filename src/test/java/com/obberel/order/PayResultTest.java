/*
 * Plain unit checks, run under Robolectric so that android.os.Parcel works, for two beans:
 * PayResult's parsing of an Alipay reply string and the Parcelable round trip of
 * OrderCarBean.ItemsEntity with its nested lists.
 */
package com.obberel.order;

import android.os.Parcel;

import com.obberel.order.bean.OrderCarBean;
import com.obberel.order.bean.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void splitsAlipayAnswerIntoItsValues() {
        // Each value sits in braces after key=, with pairs split by semicolons; the expected
        // result keeps its inner braces, quotes and semicolon, and key order must not matter.
        PayResult paid = new PayResult("resultStatus={9000};result={partner=\"2088\"&sign={a;b}};memo={}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&sign={a;b}", paid.getResult());

        PayResult reordered = new PayResult("memo={用户取消};result={};resultStatus={6001}");
        assertEquals("6001", reordered.getResultStatus());
        assertEquals("", reordered.getResult());

        // A missing key leaves its getter null and an empty {} gives an empty string; an empty
        // input gives a null status and a null input a null result.
        PayResult noStatus = new PayResult("result={x};memo={y}");
        assertNull(noStatus.getResultStatus());
        assertEquals("x", noStatus.getResult());

        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult(null).getResult());
    }

    @Test
    public void cartItemWithDetailsAndIntroductionGoesThroughAParcel() {
        OrderCarBean.ItemsEntity item = new OrderCarBean.ItemsEntity();
        OrderCarBean.DetailsEntity detail = new OrderCarBean.DetailsEntity();
        detail.setTitle("材质");
        detail.setValue("和田玉");
        item.setDetails(Collections.singletonList(detail));
        OrderCarBean.IntroductionEntity introduction = new OrderCarBean.IntroductionEntity();
        introduction.setTitle("作品介绍");
        item.setIntroduction(Collections.singletonList(introduction));
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start; without it reading would begin after
        // the written data. Both nested lists must survive the trip.
        parcel.setDataPosition(0);
        OrderCarBean.ItemsEntity back = OrderCarBean.ItemsEntity.CREATOR.createFromParcel(parcel);
        assertEquals("和田玉", back.getDetails().get(0).getValue());
        assertEquals("作品介绍", back.getIntroduction().get(0).getTitle());
    }
}
