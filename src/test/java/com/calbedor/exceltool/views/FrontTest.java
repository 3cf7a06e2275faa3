/*
 * Drives Front through its package-private fields on the event thread: one click with a valid
 * workbook must write an inventory and report success, and a second click with an empty path must
 * report the parsing failure.
 */
package com.calbedor.exceltool.views;

import com.calbedor.exceltool.Workbooks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FrontTest {

    @Test
    void convertButtonWritesInventoriesAndShowsTheOutcome(@TempDir Path dir) throws Exception {
        Path workbook = Workbooks.write(dir.resolve("deploy.xlsx"), null, Workbooks.DEPLOYMENT);
        Path out = Files.createDirectory(dir.resolve("out"));
        AtomicReference<Front> front = new AtomicReference<>();
        // doClick runs the listener at once on this thread, so the conversion is finished when
        // invokeAndWait returns; the AtomicReference carries the frame out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            front.set(new Front());
            front.get().excelField.setText(workbook.toString());
            front.get().directoryField.setText(out.toString());
            front.get().convertButton.doClick();
        });
        try {
            assertTrue(Files.readString(out.resolve("inventory-in-0")).contains("10.0.0.1:22 ansible_ssh_user=root"));
            assertTrue(front.get().statusLabel.getText().startsWith("转换完成"), front.get().statusLabel.getText());

            SwingUtilities.invokeAndWait(() -> {
                front.get().excelField.setText("");
                front.get().convertButton.doClick();
            });
            String status = front.get().statusLabel.getText();
            assertTrue(status.startsWith("转换失败") && status.contains("解析excel出错"), status);
        } finally {
            // dispose releases the window without going through the exit-on-close operation, which
            // would end the JVM.
            SwingUtilities.invokeAndWait(front.get()::dispose);
        }
    }
}
