/*
 * Wraps the output stream of one dirty file for an Editor and turns every IOException from write,
 * flush or close into editor.hasErrors being set, so none of these methods throws.
 */
package com.elrovex;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes on to the dirty file; an IOException is not thrown but marks the editor as failed,
 * so its commit removes the entry.
 */
final class EditorOutputStream extends FilterOutputStream {
    private final Editor editor;

    EditorOutputStream(Editor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
