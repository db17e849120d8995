/*
 * Reads each type and name pinned in src/main/res/values/public.xml and finds the matching int
 * field of the nested com.selviro.ai.R class by reflection. It then asserts that the runtime
 * resources give that id the same type and name. More than 100 entries must match, so a pattern
 * that stops matching fails the test.
 */
package com.selviro.yssound.app;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hand-written com.selviro.ai.R: each id the code uses (pinned in public.xml) names its own resource at run time. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdTest {

    @Test
    public void usedAiIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")));
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\"").matcher(xml);
        int checked = 0;
        while (m.find()) {
            String type = m.group(1), name = m.group(2);
            // A missing class or field throws here, which fails the test.
            int id = Class.forName("com.selviro.ai.R$" + type).getField(name).getInt(null);
            assertEquals(type + "/" + name, type + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            checked++;
        }
        // Stops the test from passing when the regex finds nothing to check.
        assertTrue(checked > 100);
    }
}
