package com.cn.garbemex.eflow.ui;

import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends ServerBase {

    @Test
    public void defaultCityFromServer() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView location = c.get().findViewById(R.id.location);
        await(() -> location.getText().length() > 0);
        assertEquals("北京", location.getText().toString());
    }
}
