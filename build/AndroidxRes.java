/*
 * Build tool run as a single-file Java program with two modes chosen by the first argument. In
 * "res" mode it scans every res directory under the AAR root twice. The first pass records attr
 * names defined by the non-AndroidX values files. The second pass copies the AndroidX res files
 * into the output tree, renaming and rewriting references with PREFIX as it goes. In "r" mode it
 * rewrites the matching R.java files in place so the unprefixed field names end up pointing at the
 * prefixed resources.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step: lets AndroidX AARs (easypermissions 3.0.0 and the AndroidX appcompat it runs on) share one aapt
 * resource table with the support library. Their layouts and styles name AndroidX widget classes and themes where
 * the support library's, under the same names, name its own, so they get a prefix; their other resources merge.
 *
 *   java AndroidxRes.java res AARS_DIR OUT_DIR  copies the res of AARS_DIR/androidx/** and pub/devrel/** into OUT_DIR,
 *       layouts and styles named and referenced as androidx_NAME, enum/flag attrs that the support library also
 *       defines left to its definition (aapt refuses a second one)
 *   java AndroidxRes.java r R_DIR  points those packages' R fields at the androidx_NAME resources
 */
public class AndroidxRes {
    /**
     * The res mode and remapR must agree on this string, because remapR finds twins by stripping
     * exactly this prefix.
     */
    static final String PREFIX = "androidx_";

    public static void main(String[] args) throws IOException {
        // Any first argument other than "res" selects the R mode, and both modes read args[1].
        if (args[0].equals("res")) res(Path.of(args[1]), Path.of(args[2]));
        else for (Path r : rFiles(Path.of(args[1]))) remapR(r);
    }

    static boolean fromAndroidx(Path path) {
        // Backslashes become forward slashes so the two contains checks also match Windows paths.
        String p = path.toString().replace('\\', '/');
        return p.contains("/androidx/") || p.contains("/pub/devrel/");
    }

    static void res(Path aars, Path out) throws IOException {
        List<Path> resDirs;
        try (Stream<Path> s = Files.walk(aars)) {
            // Collects every directory named res, at any depth, from both kinds of AAR.
            resDirs = s.filter(p -> Files.isDirectory(p) && p.getFileName().toString().equals("res")).collect(Collectors.toList());
        }
        Set<String> supportAttrs = new HashSet<>();
        // The lazy match captures the first name attribute inside an opening attr tag.
        Pattern attrName = Pattern.compile("<attr [^>]*?name=\"(\\w+)\"");
        for (Path res : resDirs) {
            // The first pass reads only non-AndroidX res directories, so supportAttrs holds the
            // support library's attr names.
            if (fromAndroidx(res)) continue;
            for (Path f : files(res, "values")) {
                Matcher m = attrName.matcher(Files.readString(f));
                while (m.find()) supportAttrs.add(m.group(1));
            }
        }
        // Group 1 is the attr name and group 2 its body; the lookbehind skips self-closing attr
        // tags, DOTALL lets the body span lines, and the lazy body stops at the first closing tag.
        Pattern enumAttr = Pattern.compile("<attr [^>]*?name=\"(\\w+)\"[^>]*(?<!/)>(.*?)</attr>", Pattern.DOTALL);
        for (Path res : resDirs) {
            if (!fromAndroidx(res)) continue;
            // The directory two levels above res names the AAR; it keeps same-named values files
            // from different AARs apart, e.g. values/values.xml becomes values/NAME-values.xml.
            String aar = res.getParent().getParent().getFileName().toString();
            for (Path f : files(res, "")) {
                String dir = f.getParent().getFileName().toString(), name = f.getFileName().toString();
                // Layout files get PREFIX and values files the AAR name; files in other
                // directories keep their names, so same-named ones from different AARs replace
                // each other in walk order.
                Path target = out.resolve(dir).resolve(dir.startsWith("values") ? aar + "-" + name
                        : dir.startsWith("layout") ? PREFIX + name : name);
                Files.createDirectories(target.getParent());
                // Non-XML files such as images are copied byte for byte.
                if (!name.endsWith(".xml")) {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                // Prefixes every style and layout reference, every style definition, and every
                // parent value not starting with @ or android:, e.g. parent="Theme.AppCompat"
                // becomes parent="androidx_Theme.AppCompat"; these replacements apply to every XML
                // file, not only to styles.
                String text = Files.readString(f, StandardCharsets.UTF_8)
                        .replace("@style/", "@style/" + PREFIX).replace("@layout/", "@layout/" + PREFIX)
                        .replace("<style name=\"", "<style name=\"" + PREFIX)
                        .replaceAll("parent=\"(?!@|android:)([^\"]+)\"", "parent=\"" + PREFIX + "$1\"");
                Matcher m = enumAttr.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    // An attr is reduced only when the support library defines the same name and
                    // this body holds enum or flag children; every other attr is written back
                    // unchanged.
                    boolean again = supportAttrs.contains(m.group(1)) && m.group(2).matches("(?s).*<(enum|flag)\\b.*");
                    // quoteReplacement keeps $ and backslashes in the original text from being
                    // read as group references.
                    m.appendReplacement(sb, Matcher.quoteReplacement(again ? "<attr name=\"" + m.group(1) + "\"/>" : m.group()));
                }
                // appendTail adds the text after the last match, which is the whole file when
                // nothing matched.
                m.appendTail(sb);
                Files.writeString(target, sb.toString(), StandardCharsets.UTF_8);
            }
        }
    }

    static List<Path> files(Path res, String dirPrefix) throws IOException {
        // A depth of 2 reaches only files in res/DIR/; a prefix such as "values" also matches
        // qualified directories like values-v21.
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(p -> Files.isRegularFile(p) && p.getParent().getFileName().toString().startsWith(dirPrefix))
                    .collect(Collectors.toList());
        }
    }

    static List<Path> rFiles(Path rDir) throws IOException {
        try (Stream<Path> s = Files.walk(rDir)) {
            // Limited to R.java files whose path contains the AndroidX or pub/devrel segments.
            return s.filter(p -> p.getFileName().toString().equals("R.java") && fromAndroidx(p)).collect(Collectors.toList());
        }
    }

    /** Drops each field that has an androidx_ twin in its class, then takes the prefix off the twin. */
    static void remapR(Path r) throws IOException {
        List<String> lines = Files.readAllLines(r);
        Pattern field = Pattern.compile("\\s*public static final int (\\w+)=.*");
        Set<String> twins = new HashSet<>();
        // Twin keys combine the full text of the latest class line with the field name, so equal
        // names in different inner classes stay apart.
        String cls = "";
        for (String line : lines) {
            if (line.contains(" class ")) cls = line;
            Matcher m = field.matcher(line);
            // For example, androidx_Foo inside the style class registers the key made of that
            // class line and "Foo".
            if (m.matches() && m.group(1).startsWith(PREFIX)) twins.add(cls + m.group(1).substring(PREFIX.length()));
        }
        List<String> kept = new ArrayList<>();
        for (String line : lines) {
            if (line.contains(" class ")) cls = line;
            Matcher m = field.matcher(line);
            // Drops the original field whose prefixed twin exists in the same class.
            if (m.matches() && twins.contains(cls + m.group(1))) continue;
            // Then renames every prefixed field by removing PREFIX, so "int androidx_Foo=" becomes
            // "int Foo=" and takes over the dropped name.
            kept.add(line.replace("int " + PREFIX, "int "));
        }
        // The file is overwritten in place with the kept lines.
        Files.write(r, kept);
    }
}
