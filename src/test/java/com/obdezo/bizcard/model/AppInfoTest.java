package com.obdezo.bizcard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules of the config reply (MG_DATA) that IntroActivity's branches rest on. */
public class AppInfoTest {

    private static AppInfo info(String json) throws Exception {
        return new AppInfo(new JSONArray(json));
    }

    @Test
    public void flagsAreTrueOnlyForTheWordTrue() throws Exception {
        AppInfo app = info("[{\"c_act_yn\":\"Y\",\"c_act_close\":\"TRUE\",\"c_update_close\":\"\","
                + "\"c_available_service\":null,\"c_minimum_ver\":\"100\"}]");
        assertFalse(app.isActYn());
        assertTrue(app.isActClose());
        assertFalse(app.isUpdateClose());
        assertFalse(app.isAvailableService());
        assertEquals("100", app.getMinimumVer());
        assertEquals("", app.getProgramVer());
    }

    @Test
    public void nullOrEmptyReplyReadsAsNoRows() throws Exception {
        assertEquals(0, new AppInfo(JSONObject.NULL).length());
        assertEquals(0, new AppInfo("").length());
        AppInfo app = info("[{}]");
        assertEquals(0, app.getAppServiceStatus().length());
        assertEquals("[]", app.getArray("c_popup_info_rec").toString());
    }
}
