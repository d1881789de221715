// Stand-in for WorldEdit's com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.InputStream;

public interface ClipboardFormat {
    /**
     * Unlike WorldEdit's, getReader here declares no IOException.
     */
    ClipboardReader getReader(InputStream in);
}
