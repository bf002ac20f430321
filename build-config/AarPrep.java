import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper run by exec-maven-plugin as `java AarPrep.java key=value...` (Java 11+ source launcher, no compile step):
 *  1. unpacks every AAR named in the lists written by dependency:build-classpath into target/aar/NAME
 *     (maven-dependency-plugin cannot unpack .aar: "No such archiver: 'aar'"),
 *  2. extracts their classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes),
 *  3. rewrites the few aapt2-only spellings in AAR (and a copy of the app's) res into aapt v1 ones,
 *  4. runs Debian's aapt over the app's res + every AAR's res (app first, so it wins) to write the app's R.java,
 *     R.txt and target/resources.ap_, then an R.java for every library package holding the symbols of its
 *     R.txt (rMode=slim; rMode=full uses aapt --extra-packages: a full copy of R per package, ~25x more source),
 *  5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
 * Options: rMode=slim|full, maxResApi=29 and lStarShim=true (both off by default; together they let
 * androidx.core 1.9-1.12 / appcompat 1.6.1 through aapt v1), aaptExtra="more aapt args".
 */
public class AarPrep {
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path work = Paths.get(a.get("work"));
        Path classes = Paths.get(a.get("classes"));
        Path testClasses = Paths.get(a.get("testClasses"));
        List<Path> mainAars = readList(a.get("mainList"));
        List<Path> testAars = new ArrayList<>(readList(a.get("testList")));
        testAars.removeAll(mainAars);

        Files.createDirectories(work);
        Set<String> keep = new HashSet<>();
        List<Path> mainDirs = new ArrayList<>();
        List<Path> testDirs = new ArrayList<>();
        for (Path aar : mainAars) mainDirs.add(unpack(aar, work, keep));
        for (Path aar : testAars) testDirs.add(unpack(aar, work, keep));
        extractJars(mainDirs, classes);
        extractJars(testDirs, testClasses);
        try (Stream<Path> s = Files.list(work)) {               // forget AARs no longer in the pom
            for (Path p : s.collect(Collectors.toList()))
                if (Files.isDirectory(p) && !keep.contains(p.getFileName().toString())) deleteTree(p);
        }

        runAapt(mainDirs);
        writeTestConfig();
    }

    static List<Path> readList(String file) throws IOException {
        if (file == null || !Files.exists(Paths.get(file))) return List.of();
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> !x.isEmpty())
                .map(Paths::get).distinct().collect(Collectors.toList());
    }

    /** target/aar/<group>_<artifact-version>/ ; re-extracted only when the .aar changed */
    static Path unpack(Path aar, Path work, Set<String> keep) throws IOException {
        Path versionDir = aar.getParent(), artifactDir = versionDir.getParent(), groupDir = artifactDir.getParent();
        String base = groupDir.getFileName() + "_" + aar.getFileName().toString().replaceAll("\\.aar$", ""), name = base;
        for (int i = 2; keep.contains(name); i++) name = base + "_" + i;
        keep.add(name);
        Path dir = work.resolve(name), stamp = dir.resolve(".stamp");
        String sig = aar + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis();
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return dir;
        deleteTree(dir);
        unzip(aar, dir, n -> true);
        sanitizeValues(dir.resolve("res"));
        Files.writeString(stamp, sig);
        return dir;
    }

    /**
     * AARs (and apps) are made for aapt2; rewrite the aapt2-only spellings into what aapt v1 reads
     * (meaning unchanged):
     *   values:  <id name="x"/>                               ->  <item type="id" name="x"/>
     *   values:  <attr format="dimension" name="android:foo"/> ->  <attr name="android:foo"/>  (framework attrs can't be redefined)
     *   other XML (layout, menu, xml...): "@id/x"              ->  "@+id/x"  (aapt v1 rejects forward references)
     */
    static final java.util.regex.Pattern ID_TAG = java.util.regex.Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final java.util.regex.Pattern ANDROID_ATTR = java.util.regex.Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]*\"[^>]*>");
    static void sanitizeValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // opt-in (maxResApi=29): drop res dirs qualified -v30 and up: aapt v1 knows only API 29's framework
        if (a.containsKey("maxResApi")) try (Stream<Path> s = Files.list(res)) {
            int max = Integer.parseInt(a.get("maxResApi"));
            for (Path d : s.collect(Collectors.toList())) {
                java.util.regex.Matcher v = java.util.regex.Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
                if (v.find() && Integer.parseInt(v.group(1)) > max) deleteTree(d);
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                String in = Files.readString(f), out = in.replace("\"@id/", "\"@+id/");
                if (!out.equals(in)) Files.writeString(f, out);
                continue;
            }
            String in = Files.readString(f), out = ID_TAG.matcher(in).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // opt-in (lStarShim=true), lets androidx.core >= 1.7 through: <attr name="android:lStar"/> (API 31) in a
            // styleable becomes a private attr android_lStar, whose R field keeps the same name (ColorStateListItem_android_lStar)
            if ("true".equals(a.get("lStarShim")) && out.contains("<attr name=\"android:lStar\"/>")) {
                out = out.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>");
                out = out.replaceFirst("<resources([^>]*)>", "<resources$1>\n    <attr name=\"android_lStar\" format=\"float\"/>");
            }
            java.util.regex.Matcher m = ANDROID_ATTR.matcher(out);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            m.appendTail(sb);
            out = sb.toString();
            if (!out.equals(in)) Files.writeString(f, out);
        }
    }

    /**
     * classes.jar and libs/*.jar of each AAR into DEST. DEST/.aarprep-extracted lists what is in there; when an AAR
     * was dropped or changed version since, DEST is emptied first (the compilers then rebuild the app's classes).
     */
    static void extractJars(List<Path> aarDirs, Path dest) throws IOException {
        Path markerFile = dest.resolve(".aarprep-extracted");
        List<String> wanted = new ArrayList<>();
        for (Path d : aarDirs) wanted.add(d.getFileName() + "|" + Files.readString(d.resolve(".stamp")));
        List<String> done = Files.exists(markerFile) ? Files.readAllLines(markerFile) : List.of();
        if (!wanted.containsAll(done)) {
            System.out.println("[AarPrep] AAR set changed: emptying " + dest);
            deleteTree(dest);
            done = List.of();
        }
        Files.createDirectories(dest);
        for (int i = 0; i < aarDirs.size(); i++) {
            if (done.contains(wanted.get(i))) continue;
            Path aarDir = aarDirs.get(i);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
            Path libs = aarDir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path j : jars)
                unzip(j, dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                        && !n.startsWith("META-INF/versions/") && !n.equals("module-info.class"));
        }
        Files.write(markerFile, wanted);
    }

    static void runAapt(List<Path> aarDirs) throws Exception {
        Path manifest = Paths.get(a.get("manifest")), gen = Paths.get(a.get("gen")), apk = Paths.get(a.get("apk"));
        List<Path> appResSrc = Arrays.stream(a.get("res").split(",")).map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        // the app's res is read from a sanitized copy (target/res-app/N), never from src/main/res itself
        List<Path> appRes = new ArrayList<>();
        Path appResWork = Paths.get(a.get("work")).resolveSibling("res-app");
        for (int i = 0; i < appResSrc.size(); i++) {
            Path copy = appResWork.resolve(String.valueOf(i));
            Path stampFile = appResWork.resolve(i + ".stamp");
            String sig = appResSrc.get(i).toAbsolutePath() + "|" + newest(List.of(appResSrc.get(i)));
            if (!Files.exists(stampFile) || !Files.readString(stampFile).equals(sig)) {
                deleteTree(copy);
                copyTree(appResSrc.get(i), copy);
                sanitizeValues(copy);
                Files.writeString(stampFile, sig);
            }
            appRes.add(copy);
        }
        List<Path> libRes = new ArrayList<>();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        Map<String, List<Path>> rTxtByPackage = new LinkedHashMap<>();   // library package -> its R.txt files
        for (Path d : aarDirs) {
            Path res = d.resolve("res");
            if (Files.isDirectory(res) && !isEmptyTree(res)) libRes.add(res);
            Path m = d.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                String p = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m.toFile())
                        .getDocumentElement().getAttribute("package");
                if (!p.isEmpty() && !p.equals(a.get("package"))) {
                    packages.add(p);
                    rTxtByPackage.computeIfAbsent(p, k -> new ArrayList<>()).add(d.resolve("R.txt"));
                }
            }
        }
        // rMode=slim (default): R for each library holds only the symbols of its own R.txt (as the old
        // Android build did); rMode=full: aapt --extra-packages writes a full copy of R in every library package
        boolean slim = !"full".equals(a.getOrDefault("rMode", "slim"));
        Path assets = a.containsKey("assets") ? Paths.get(a.get("assets")) : null;

        // up-to-date check: skip aapt when nothing it reads is newer than its output
        List<Path> inputs = new ArrayList<>(appRes); inputs.addAll(libRes); inputs.add(manifest);
        if (assets != null && Files.isDirectory(assets)) inputs.add(assets);
        Path inputsFile = gen.resolve(".aapt-inputs");
        String inputsSig = inputs.toString() + packages;
        if (Files.exists(apk) && Files.exists(inputsFile) && Files.readString(inputsFile).equals(inputsSig)
                && newest(inputs) < Files.getLastModifiedTime(apk).toMillis()) {
            System.out.println("[AarPrep] resources up to date (" + libRes.size() + " AAR res dirs, " + packages.size() + " R packages)");
            return;
        }

        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a.get("framework")));
        for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }     // first -S wins
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!slim && !packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        if (slim) { cmd.add("--output-text-symbols"); cmd.add(gen.toString()); }
        if (a.containsKey("aaptExtra")) for (String x : a.get("aaptExtra").trim().split("\\s+")) if (!x.isEmpty()) cmd.add(x);
        cmd.add("-J"); cmd.add(gen.toString());
        cmd.add("-F"); cmd.add(apk.toString());
        System.out.println("[AarPrep] aapt: " + libRes.size() + " AAR res dirs, R for " + a.get("package") + " + " + packages.size() + " library packages");
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run '" + cmd.get(0) + "': install Debian packages aapt and android-framework-res", e);
        }
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            System.err.println("[AarPrep] command was: " + String.join(" ", cmd));
            throw new IllegalStateException("aapt failed with exit code " + rc);
        }
        if (slim) writeLibraryRClasses(gen, rTxtByPackage);
        Files.writeString(inputsFile, inputsSig);
    }

    /** R.txt line: "int attr foo 0x7f030001" or "int[] styleable Bar { 0x7f030001, 0x7f030002 }" */
    static Map<String, String[]> readRTxt(Path f) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        if (!Files.exists(f)) return m;
        for (String line : Files.readAllLines(f)) {
            String[] t = line.trim().split(" ", 4);
            if (t.length < 4) continue;
            m.put(t[1] + "/" + t[2], new String[] {t[0], t[1], t[2], t[3]});   // javaType, type, name, value
        }
        return m;
    }

    static void writeLibraryRClasses(Path gen, Map<String, List<Path>> rTxtByPackage) throws IOException {
        Map<String, String[]> app = readRTxt(gen.resolve("R.txt"));
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            TreeMap<String, List<String[]>> byType = new TreeMap<>();
            Set<String> seen = new HashSet<>();
            boolean anyRTxt = false;
            for (Path rTxt : e.getValue()) {
                anyRTxt |= Files.exists(rTxt);
                for (String key : readRTxt(rTxt).keySet()) {
                    String[] v = app.get(key);                       // the value the app's resource table gave it
                    if (v != null && seen.add(key)) byType.computeIfAbsent(v[1], k -> new ArrayList<>()).add(v);
                }
            }
            if (!anyRTxt) {                                          // old AAR without R.txt: give it everything
                for (String[] v : app.values()) if (seen.add(v[1] + "/" + v[2])) byType.computeIfAbsent(v[1], k -> new ArrayList<>()).add(v);
            }
            if (byType.isEmpty()) continue;                          // library has no resources: no R needed
            StringBuilder sb = new StringBuilder("/* generated by AarPrep from R.txt; do not edit */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String[]>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String[] v : t.getValue()) {
                    String value = v[0].equals("int[]") ? v[3].replace("{", "{ ").trim() : v[3];
                    sb.append("    public static final ").append(v[0]).append(' ').append(v[2]).append(" = ").append(value).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static void writeTestConfig() throws IOException {
        Path f = Paths.get(a.get("testConfig"));
        Files.createDirectories(f.getParent());
        String assets = a.containsKey("assets") ? Paths.get(a.get("assets")).toAbsolutePath().toString() : "";
        String s = "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + Paths.get(a.get("apk")).toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + a.get("package") + "\n";
        if (!Files.exists(f) || !Files.readString(f).equals(s)) Files.writeString(f, s);
    }

    // ---------- small file utilities ----------
    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path out = root.resolve(e.getName()).normalize();
                if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);    // mtime = now: newer than aapt's output
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean isEmptyTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.noneMatch(Files::isRegularFile); }
    }

    static long newest(List<Path> roots) throws IOException {
        long max = 0;
        for (Path r : roots) try (Stream<Path> s = Files.walk(r)) {
            for (Path p : (Iterable<Path>) s::iterator) max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
        }
        return max;
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
