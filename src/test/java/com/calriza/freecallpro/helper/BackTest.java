/*
 * Checks that Back.backAndHandler takes a reply whose "data" field is AES-encrypted JSON, decrypts
 * it, parses it into a ResponseBean and passes that to onBack, and that a reply it cannot decrypt
 * arrives as null.
 */
package com.calriza.freecallpro.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.utils.AesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /** Hands out what backAndHandler decoded. */
    private static class PointsBack extends Back<ResPointsBean> {
        ResponseBean<ResPointsBean> bean;

        @Override
        public void onBack(ResponseBean<ResPointsBean> bean) {
            this.bean = bean;
        }
    }

    @Test
    public void decodesTheAesEnvelopeIntoAResponseBean() {
        String data = AesUtils.encrypt("{\"code\":0,\"msg\":\"ok\",\"data\":{\"points\":10,\"totalPoints\":110}}",
                "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
        PointsBack back = new PointsBack();
        // The encrypted text is wrapped as {"data":"..."}, the envelope this test hands to
        // backAndHandler.
        back.backAndHandler("{\"data\":\"" + data + "\"}");
        assertEquals(0, back.bean.getCode());
        assertEquals(10, back.bean.getData().getPoints());
        assertEquals(110, back.bean.getData().getTotalPoints());

        // A reply made with another key decodes to nothing, which reaches onBack as null.
        back.backAndHandler("{\"data\":\"" + AesUtils.encrypt("{\"code\":0}", "YOUR_AES_KEY", "YOUR_AES_IV") + "\"}");
        // The second call replaces the stored bean, so this null comes from the second reply and
        // not the first.
        assertNull(back.bean);
    }
}
