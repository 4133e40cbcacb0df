/*
 * Scans every Java source under src/main/java for integer literals shaped like app resource ids
 * and resolves each one through Robolectric's Resources. It records a fault for an id that does
 * not resolve, or whose type differs from what its use on the line implies. expectedType replaces
 * the literal with LIT and tries the CONTEXTS rows in order, and the first match wins. Faults are
 * collected and reported together, so one run lists every bad id.
 */
package com.sysalor.drawshow;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every numeric resource id written in the code resolves at runtime to a resource of the type the
 * code uses it as (the pins in res/values/public.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    /**
     * Matches 0x7f plus six hex digits, or ten decimal digits starting with 21. 0x7f000000 is
     * 2130706432 and 0x7fffffff is 2147483647, so decimal ids in that range begin with 21. The
     * lookarounds reject literals that touch a letter, digit, underscore or dot, so 0x7f0a00123
     * and x.2130706432 do not match.
     */
    private static final Pattern LITERAL = Pattern.compile("(?<![\\w.])(0x7f[0-9a-fA-F]{6}|21[0-9]{8})(?![\\w.])");

    /** What a line does with a literal (written LIT) decides its type; other lines only have to resolve. */
    private static final String[][] CONTEXTS = {
            {"inflate\\(LIT, menu\\)", "menu"},
            {"setContentView\\(LIT|inflate\\(LIT|setEmptyView\\(LIT|Adapter\\(LIT|return LIT;", "layout"},
            {"@BindView\\(LIT|findViewById\\(LIT|findRequiredView(AsType)?\\(source, LIT|findFragmentById\\(LIT|setTagId\\(LIT"
                    + "|case LIT:|setGone\\(LIT|setText\\(LIT,|addOnClickListener\\(LIT|setImageResource\\(LIT,|\\(LIT, \\w+Fragment", "id"},
            {"getString\\(LIT|makeTextRes\\(LIT|\\.x\\(LIT|menu\\.add\\(LIT|addButton\\(LIT|setText\\(LIT\\)|setTitle\\(LIT", "string"},
            {"getStringArray\\(LIT", "array"},
            {"getColor\\([^()]*, LIT|\\.c\\([^()]*, (\\w+ \\? )?LIT|setColorSchemeResources\\(LIT", "color"},
            {"getDimension\\(LIT", "dimen"},
            {"setImageResource\\(([^()]*\\? )?LIT|setIcon\\(LIT|setNavigationIcon\\(LIT", "drawable|mipmap"},
            {"setStyle\\([^()]*, LIT|windowAnimations = LIT|Builder\\(\\w+, LIT", "style"},
    };

    @Test
    public void numericIdsResolveToTheirTypes() throws IOException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> faults = new ArrayList<>();
        int checked = 0;
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path file : sources) {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int n = 0; n < lines.size(); n++) {
                String line = lines.get(n);
                Matcher m = LITERAL.matcher(line);
                while (m.find()) {
                    String lit = m.group(1);
                    // Hex is parsed as a long and then narrowed to int. Every value the pattern
                    // accepts is at most 0x7fffffff, so the narrowing keeps it unchanged.
                    int id = lit.startsWith("0x") ? (int) Long.parseLong(lit.substring(2), 16) : Integer.parseInt(lit);
                    String type;
                    try {
                        // An unknown id throws NotFoundException. It is recorded with its file and
                        // 1-based line number, and skipped without counting as checked.
                        type = res.getResourceTypeName(id);
                    } catch (Resources.NotFoundException e) {
                        faults.add(file + ":" + (n + 1) + " " + lit + " does not resolve");
                        continue;
                    }
                    String expected = expectedType(line, lit);
                    // A null expected type means no row matched, so that literal only has to
                    // resolve.
                    if (expected != null && !type.matches(expected)) {
                        faults.add(file + ":" + (n + 1) + " " + lit + " is " + type + ", used as " + expected);
                    }
                    checked++;
                }
            }
        }
        // The floor of 300 stops a scan that finds too few literals, for example after a pattern
        // change, from passing with no faults.
        assertTrue("numeric ids found: " + checked, checked > 300);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static String expectedType(String line, String lit) {
        // replace marks every occurrence of the literal on the line, so a literal used twice is
        // judged by the first row that matches either use.
        String marked = line.replace(lit, "LIT");
        for (String[] c : CONTEXTS) {
            if (Pattern.compile(c[0]).matcher(marked).find()) {
                return c[1];
            }
        }
        return null;
    }
}
