package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.weltalin.pxrpg.api.PxRpgAPI;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startBehindTheCheckLoadsTheExampleFilesAndDisableUnloads() throws Exception {
        TestServer ts = TestServer.start();
        PxRpgAPI api = ts.api();
        File data = ts.plugin.getDataFolder();
        assertTrue(new File(data, "config.yml").isFile());
        assertFalse(api.getEquipManager().getKeys().isEmpty());
        assertFalse(api.getItemManager().getKeys().isEmpty());
        assertFalse(api.getGemManager().getKeys().isEmpty());
        assertTrue(api.getClassesManager().isRegistered("新手"));
        assertTrue(api.getDamageTypeManager().isRegistered("damage"));
        assertTrue(api.getReloadContainer().isload());

        ts.join("StartTester");
        ts.stop();
        assertFalse(api.getReloadContainer().isload());
        assertEquals(0, ts.server.getConsole().getMessages().stream().filter(m -> m.contains("错误") && !m.contains("Plug-in failed to load")).count());
    }
}
