package com.solrodor.driver.vm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;

import org.junit.Test;

public class SmokeTest extends AppTestCase {
    @Test
    public void login() {
        MainActivity main = login(DRIVER);
        waitUntil(() -> main.findViewById(R.id.order_list) != null);
    }
}
