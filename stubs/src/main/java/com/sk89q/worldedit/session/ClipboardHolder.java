// Stand-in for WorldEdit's com.sk89q.worldedit.session.ClipboardHolder.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;

public class ClipboardHolder {
    private final Clipboard clipboard;

    public ClipboardHolder(Clipboard clipboard) { this.clipboard = clipboard; }

    public PasteBuilder createPaste(EditSession session) { return new PasteBuilder(clipboard, session); }
}
