/*
 * End-to-end tests of the command-line conversion: each builds a workbook with Workbooks in a
 * temporary directory, runs ExcelToolApplication.main on it and checks the written inventory and
 * dbinfo.yml text. The expected group vars come from the README sheet Workbooks generates; for
 * example 应用型 is the sixth type, so cpu is 5+2=7, mem 6*8=48G, disk 600G and io io5. The last test
 * calls ReadExcel directly to check failures.
 */
package com.calbedor.exceltool;

import com.calbedor.exceltool.common.DevopsToolException;
import com.calbedor.exceltool.function.ReadExcel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExcelToolApplicationTest {

    @TempDir
    Path dir;

    /**
     * main receives the workbook path, the output directory, then any extra args such as the
     * password; each workbook gets its own out- directory so two runs in one test keep their files
     * apart.
     */
    private Path convert(String workbookName, String password, Object[][] deployment, String... args) throws Exception {
        Path workbook = Workbooks.write(dir.resolve(workbookName), password, deployment);
        Path out = Files.createDirectory(dir.resolve("out-" + workbookName));
        String[] withFiles = new String[args.length + 2];
        withFiles[0] = workbook.toString();
        withFiles[1] = out.toString();
        System.arraycopy(args, 0, withFiles, 2, args.length);
        ExcelToolApplication.main(withFiles);
        return out;
    }

    @Test
    void convertsXlsxAndXlsIntoInventoriesAndDbInfo() throws Exception {
        // Runs the same checks for the HSSF and XSSF formats.
        for (String name : new String[]{"deploy.xlsx", "deploy.xls"}) {
            Path out = convert(name, null, Workbooks.DEPLOYMENT);
            String first = Files.readString(out.resolve("inventory-in-0"));
            assertTrue(first.contains("[web]\n# web部署列表\n10.0.0.1:22 ansible_ssh_user=root ansible_ssh_pass=pw1\n"
                    + "[web:vars]\nserver_type=app\ncpu=7\nmem=48G\ndisk=600G\nio=io5\n"), name + ":\n" + first);
            assertTrue(first.contains("10.0.0.2:22 ansible_ssh_user=root ansible_ssh_pass=pw2\n"
                    + "[db:vars]\nserver_type=database\ncpu=5\nmem=32G\ndisk=400G\nio=io3\n"), first);
            // Hosts with a load IP are expected under a group named from that IP with dots turned
            // into underscores.
            assertTrue(first.contains("[app_10_0_1_1]\n10.0.0.3:22 ansible_ssh_user=root ansible_ssh_pass=pw3\n"), first);
            assertTrue(first.contains("[app_10_0_1_2]\n10.0.0.4:22 ansible_ssh_user=root ansible_ssh_pass=pw4\n"), first);
            assertTrue(first.endsWith("[app:vars]\nserver_type=compute\ncpu=3\nmem=16G\ndisk=200G\nio=io1\n"), first);
            assertFalse(first.contains("10.0.0.5"), first);

            // 重复出现的部署项写入下一个inventory文件
            String second = Files.readString(out.resolve("inventory-in-1"));
            assertTrue(second.contains("[web]\n# web部署列表\n10.0.0.5:22 ansible_ssh_user=root ansible_ssh_pass=pw5\n"
                    + "[web:vars]\nserver_type=app\n"), second);

            // The whole dbinfo.yml is compared: a header line, a comment naming the database row,
            // its info lines, then two empty lines.
            assertEquals("---\n#mysql信息\nmysql_host: 10.0.0.6\nmysql_port: 3306\n\n\n",
                    Files.readString(out.resolve("dbinfo.yml")));
        }
    }

    @Test
    void mergedLastItemKeepsItsLastRow() throws Exception {
        Path out = convert("merged.xlsx", null, new Object[][]{
                {"web", "10.0.0.1", null, 22, "pw1", "应用型"},
                {"mysql", "10.0.0.4", null, 2222, "pw4", "DB型"},
                {null, "10.0.0.5", null, 2222, "pw5", "DB型"},
        });
        String inventory = Files.readString(out.resolve("inventory-in-0"));
        assertTrue(inventory.contains("[mysql]\n# mysql部署列表\n10.0.0.4:2222 ansible_ssh_user=root ansible_ssh_pass=pw4\n"
                + "10.0.0.5:2222 ansible_ssh_user=root ansible_ssh_pass=pw5\n[mysql:vars]\n"), inventory);
    }

    @Test
    void blankRowsAndHostsWithoutLoadIpAreListedOnce() throws Exception {
        Path out = convert("blank.xlsx", null, new Object[][]{
                {"web", "10.0.0.1", null, 22, "pw1", "应用型"},
                null,
                {"app", "10.0.0.3", "10.0.1.1", 22, "pw3", "计算型"},
                {null, "10.0.0.4", null, 22, "pw4", "计算型"},
                {null, "10.0.0.5", "10.0.1.2", 22, "pw5", "计算型"},
        });
        String inventory = Files.readString(out.resolve("inventory-in-0"));
        assertTrue(inventory.contains("[web]\n# web部署列表\n10.0.0.1:22 "), inventory);
        for (String host : new String[]{"10.0.0.3:22 ", "10.0.0.4:22 ", "10.0.0.5:22 "}) {
            // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number
            // of occurrences, even when a host ends the text.
            assertEquals(1, inventory.split(host, -1).length - 1, host + " in\n" + inventory);
        }
        assertTrue(inventory.contains("[app_10_0_1_2]\n10.0.0.5:22 "), inventory);
    }

    @Test
    void convertsEncryptedXlsxAndXlsWithThePassword() throws Exception {
        for (String name : new String[]{"secret.xlsx", "secret.xls"}) {
            // The trailing s3cret is passed to main as its third argument.
            Path out = convert(name, "s3cret", Workbooks.DEPLOYMENT, "s3cret");
            assertTrue(Files.readString(out.resolve("inventory-in-0"))
                    .contains("10.0.0.1:22 ansible_ssh_user=root ansible_ssh_pass=pw1\n"), name);
        }
    }

    @Test
    void wrongPasswordOrMissingWorkbookEndsInDevopsToolException() throws Exception {
        Path missing = dir.resolve("missing.xlsx");
        Path xlsx = Workbooks.write(dir.resolve("secret.xlsx"), "s3cret", Workbooks.DEPLOYMENT);
        Path xls = Workbooks.write(dir.resolve("secret.xls"), "s3cret", Workbooks.DEPLOYMENT);
        // The missing file and both encrypted formats must fail the same way with the wrong
        // password; the temp directory itself is the output directory, so no inventory-in-0 may
        // appear in it.
        for (Path workbook : new Path[]{missing, xlsx, xls}) {
            DevopsToolException e = assertThrows(DevopsToolException.class,
                    () -> new ReadExcel().changeToTemplateFile(workbook.toString(), dir.toString(), "wrong"));
            assertTrue(e.getMessage().startsWith("解析excel出错"), e.getMessage());
            assertFalse(Files.exists(dir.resolve("inventory-in-0")), workbook.toString());
        }
    }
}
