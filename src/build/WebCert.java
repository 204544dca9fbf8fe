import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the web stand-in's certificate (stubs/web/WebStandIn.java) with the JDK's keytool:
 * OUT/server.p12 (its key, SANs = every name in the hosts file) and OUT/trust.p12 (the trust store the
 * tests use). Run by the pom: java src/build/WebCert.java HOSTS_FILE OUT_DIR. Does nothing when both
 * are newer than the hosts file.
 */
public class WebCert {
    static final String PASSWORD = "standin";

    public static void main(String[] args) throws Exception {
        File hosts = new File(args[0]);
        File out = new File(args[1]);
        File server = new File(out, "server.p12"), trust = new File(out, "trust.p12"), cert = new File(out, "server.crt");
        if (server.lastModified() > hosts.lastModified() && trust.lastModified() > hosts.lastModified()) return;
        out.mkdirs();
        server.delete();
        trust.delete();
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String l = line.replaceFirst("#.*", "").trim();
            if (l.isEmpty()) continue;
            String[] parts = l.split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add("dns:" + parts[i]);
        }
        names.add("ip:127.0.0.1");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-keystore", server.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=web stand-in", "-ext", "SAN=" + String.join(",", names));
        run(keytool, "-exportcert", "-rfc", "-keystore", server.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "web", "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "web", "-file", cert.getPath());
    }

    static void run(String... command) throws Exception {
        List<String> c = new ArrayList<>(List.of(command));
        Process p = new ProcessBuilder(c).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", c));
    }
}
