// Stand-in for WorldEdit's com.sk89q.worldedit.function.operation.Operations.
package com.sk89q.worldedit.function.operation;

public final class Operations {
    /**
     * Unlike WorldEdit, resume gets no run context here and no WorldEditException can be thrown.
     */
    public static void complete(Operation operation) {
        while (operation != null) operation = operation.resume();
    }
}
