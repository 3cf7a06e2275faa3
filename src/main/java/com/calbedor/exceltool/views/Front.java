/*
 * Swing window that collects a workbook path, an output directory and an optional password, then
 * runs the same ReadExcel conversion as the command line when the convert button is pressed. The
 * two choose buttons fill the text fields from file dialogs, and convert reads those fields at
 * click time, so text typed by hand is used as is. The outcome, either success or the exception
 * message, is shown in the status label.
 */
package com.calbedor.exceltool.views;

import com.calbedor.exceltool.function.ReadExcel;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import java.awt.FlowLayout;
import java.awt.GridLayout;

/**
 * @className: Front
 * @description: 图形化界面，选择Excel文件、输出目录和密码后转换为inventory清单
 */
public class Front extends JFrame {

    /**
     * Package-private so tests can fill the fields and press the button directly.
     */
    final JTextField excelField = new JTextField(30);
    final JTextField directoryField = new JTextField(30);
    final JPasswordField passwordField = new JPasswordField(30);
    final JButton convertButton = new JButton("转换");
    /**
     * 状态栏，显示转换结果或失败原因
     */
    final JLabel statusLabel = new JLabel("请选择Excel文件和输出目录");

    public Front() {
        super("Excel转换inventory工具");
        // Zero rows with one column lets the grid take as many rows as are added, here four.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(row("Excel文件：", excelField, chooseButton(excelField, JFileChooser.FILES_ONLY,
                new FileNameExtensionFilter("Excel文件(xls, xlsx)", "xls", "xlsx"))));
        panel.add(row("输出目录：", directoryField, chooseButton(directoryField, JFileChooser.DIRECTORIES_ONLY, null)));
        // 密码可以为空，为空时按未加密的Excel读取
        panel.add(row("Excel密码：", passwordField, convertButton));
        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(statusLabel);
        convertButton.addActionListener(e -> convert());
        add(panel);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // pack sizes the window to its rows before it is centered on screen and shown.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * @description: 与命令行相同，调用ReadExcel转换，并在状态栏显示结果
     */
    private void convert() {
        try {
            // Runs synchronously on the event thread inside the listener; an empty password field
            // passes an empty string, not null.
            new ReadExcel().changeToTemplateFile(excelField.getText(), directoryField.getText(),
                    new String(passwordField.getPassword()));
            statusLabel.setText("转换完成，文件已写入：" + directoryField.getText());
        } catch (Exception e) {
            statusLabel.setText("转换失败：" + e.getMessage());
        }
    }

    private JPanel row(String label, JComponent field, JButton button) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(label));
        row.add(field);
        row.add(button);
        return row;
    }

    /**
     * @description: 打开文件选择框，把选中的路径填入目标输入框
     * @param filter 文件类型过滤，为null时不过滤
     */
    private JButton chooseButton(JTextField target, int selectionMode, FileNameExtensionFilter filter) {
        JButton button = new JButton("选择...");
        button.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(selectionMode);
            if (null != filter) {
                chooser.setFileFilter(filter);
            }
            // Cancelling the dialog leaves the field's previous text unchanged; this is the frame,
            // which becomes the dialog's parent.
            if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(this)) {
                target.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        return button;
    }
}
