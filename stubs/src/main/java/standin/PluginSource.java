/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Where a plug-in's files are: its jar, or a folder laid out as a jar (a module's built classes). */
public class PluginSource {
    private final File file;

    public PluginSource(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }

    /** A file of the plug-in, or null. */
    public InputStream open(String path) {
        try {
            if (file.isDirectory()) {
                File f = new File(file, path);
                return f.isFile() ? Files.newInputStream(f.toPath()) : null;
            }
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry(path);
                return entry == null ? null : new ByteArrayInputStream(zip.getInputStream(entry).readAllBytes());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
