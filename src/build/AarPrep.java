import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks the AAR dependencies (classes.jar and libs/*.jar into the
 * class output, res/ into target/aars), rewrites the aapt2-only resource forms that Debian's aapt1 cannot read,
 * declares every @+id up front, and runs aapt to generate R and the resource package Robolectric reads.
 * Arguments: basedir, file listing compile AARs, file listing test AARs.
 */
public class AarPrep {
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /** Resource folders for API levels above Android 10, whose framework attributes aapt's framework lacks. */
    static final Pattern NEWER_API = Pattern.compile("^res/[^/]*-v(3\\d|[4-9]\\d)(-[^/]*)?/");
    static final String EXTRA = "org.litepal:com.doris.media.picker:com.m7.imkfsdk:app";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        List<String> compile = list(Paths.get(args[1]));
        List<String> test = new ArrayList<>(list(Paths.get(args[2])));
        test.removeAll(compile);
        if (Files.exists(target.resolve("aars"))) {
            try (var old = Files.walk(target.resolve("aars"))) {
                old.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(EXTRA.split(":")));
        for (String aar : compile) unpack(Paths.get(aar), target.resolve("classes"), target.resolve("aars"), resDirs, packages);
        for (String aar : test) unpack(Paths.get(aar), target.resolve("test-classes"), null, null, null);

        Path appRes = base.resolve("src/main/res");
        Set<String> ids = new TreeSet<>();
        collectIds(appRes, ids);
        for (Path r : resDirs) collectIds(r, ids);
        Path idsDir = target.resolve("aars/generated-ids/res");
        Files.createDirectories(idsDir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(idsDir.resolve("values/ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(Arrays.asList("-S", idsDir.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<String> list(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split(File.pathSeparator)) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static void unpack(Path aar, Path classes, Path resRoot, List<Path> resDirs, Set<String> packages) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = resRoot == null ? null : resRoot.resolve(name).resolve("res");
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { extractJar(in, classes); }
                } else if (resOut != null && n.startsWith("res/") && !NEWER_API.matcher(n).find()) {
                    Path out = resOut.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    if (n.endsWith(".xml")) data = fixXml(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(out, data);
                    hasRes = true;
                } else if (packages != null && n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        if (hasRes) resDirs.add(resOut);
    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt2-only forms: bare id tags, and format= on android: attrs inside declare-styleable. */
    static String fixXml(String xml) {
        xml = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
        xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        return xml;
    }

    static void collectIds(Path res, Set<String> ids) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.toString().endsWith(".xml")) continue;
                Matcher m = NEW_ID.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }
}
