/*
 * Starts LoginActivity through the base test case and checks that a string stored with setCacheStr
 * under a key comes back unchanged from getCacheStr with the same key.
 */
package cn.trinea.android.common.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.vm.boot.LoginActivity;

import org.junit.Test;

public class CommonActivityTest extends AppTestCase {

    @Test
    public void cacheStrReturnsWhatWasSet() {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        screen.setCacheStr("order_list", "[1004,1005]");
        assertEquals("[1004,1005]", screen.getCacheStr("order_list"));
    }
}
