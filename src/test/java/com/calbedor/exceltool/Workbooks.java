/*
 * Builds test workbooks in the layout the converter reads: a README sheet with the server type
 * table, a deployment sheet and a database info sheet. The file extension picks HSSF for .xls and
 * XSSF otherwise, and a non-null password encrypts the result with the scheme that fits the
 * format. Deployment entries with a null item get a merged first-column region joining them to the
 * named row above.
 */
package com.calbedor.exceltool;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 测试用：按README描述的格式生成部署Excel（xls或xlsx，可加密）
 */
public class Workbooks {

    /**
     * 部署信息页的数据行：部署项、内网IP、负载IP、ssh端口、root密码、服务器类型。部署项为null的行与上方的部署项合并。
     * 整行为null时不创建该行（空行）。
     */
    public static final Object[][] DEPLOYMENT = {
            {"web", "10.0.0.1", null, 22, "pw1", "应用型"},
            {"db", "10.0.0.2", null, 22, "pw2", "DB型"},
            {"app", "10.0.0.3", "10.0.1.1", 22, "pw3", "计算型"},
            {null, "10.0.0.4", "10.0.1.2", 22, "pw4", "计算型"},
            {"web", "10.0.0.5", null, 22, "pw5", "应用型"},
    };

    public static Path write(Path file, String password, Object[][] deployment) throws Exception {
        boolean xls = file.toString().endsWith(".xls");
        try (Workbook workbook = xls ? new HSSFWorkbook() : new XSSFWorkbook()) {
            Sheet readme = workbook.createSheet("README");
            row(readme, 0, "服务器类型指标一览表");
            row(readme, 1, "服务器类型", "CPU", "内存", "磁盘", "IO");
            String[] types = {"内存型", "计算型", "网络型", "DB型", "大数据型", "应用型"};
            for (int i = 0; i < types.length; i++) {
                // Type i gets cpu i+2, mem (i+1)*8G, disk (i+1)*100G and io i; DB型 at i=3 gives 5,
                // 32G, 400G and io3.
                row(readme, i + 2, types[i], i + 2, (i + 1) * 8 + "G", (i + 1) * 100 + "G", "io" + i);
            }
            Sheet deploy = workbook.createSheet("服务器部署信息");
            row(deploy, 0, "部署项", "内网IP", "负载IP", "ssh端口", "root密码", "服务器类型");
            // start holds the sheet row of the latest named item; the sheet row is i+1 because row
            // 0 is the header, so a skipped null entry leaves a gap.
            for (int i = 0, start = 1; i < deployment.length; i++) {
                if (null == deployment[i]) {
                    continue;
                }
                row(deploy, i + 1, deployment[i]);
                if (null != deployment[i][0]) {
                    start = i + 1;
                } else if (i + 1 == deployment.length || null != deployment[i + 1][0]) {
                    deploy.addMergedRegion(new CellRangeAddress(start, i + 1, 0, 0));
                }
            }
            Sheet database = workbook.createSheet("数据库信息");
            row(database, 0, "数据库信息");
            row(database, 1, "序号", "名称", "信息");
            row(database, 2, 1, "mysql", "mysql_host: 10.0.0.6\nmysql_port: 3306");

            try (OutputStream out = Files.newOutputStream(file)) {
                if (xls) {
                    // HSSF加密写入时使用当前线程的密码，null为不加密
                    Biff8EncryptionKey.setCurrentUserPassword(password);
                    workbook.write(out);
                    // The password is held per thread, so it is reset to keep later HSSF writes on
                    // this thread unencrypted.
                    Biff8EncryptionKey.setCurrentUserPassword(null);
                } else if (null == password) {
                    workbook.write(out);
                } else {
                    // Agile encryption wraps the XLSX package in an OLE2 filesystem; the data
                    // stream is closed before writeFilesystem so the encrypted content is complete
                    // when it is saved.
                    try (POIFSFileSystem fs = new POIFSFileSystem()) {
                        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
                        encryptor.confirmPassword(password);
                        try (OutputStream data = encryptor.getDataStream(fs)) {
                            workbook.write(data);
                        }
                        fs.writeFilesystem(out);
                    }
                }
            }
        }
        return file;
    }

    private static void row(Sheet sheet, int index, Object... values) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < values.length; i++) {
            // Numbers become numeric cells as doubles and null values get no cell at all, which
            // leaves blank cells for empty load IPs.
            if (values[i] instanceof Number) {
                row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
            } else if (null != values[i]) {
                row.createCell(i).setCellValue(values[i].toString());
            }
        }
    }
}
