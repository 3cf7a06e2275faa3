/*
 * Turns a deployment workbook into Ansible inventory text files and a dbinfo.yml file. readExcel
 * opens the file with Apache POI, decrypting it when a password is given. parseExcel then reads
 * the readme, database and deployment sheets into the fields standDataMap, dbInfoDTOList, aimCell
 * and loadGroupMap, and returns a list of row objects. formatDeploymentInfo spreads those rows
 * over one or more inventory files, adding per-server-type settings from standDataMap, and
 * formatDbInfo writes the database entries. Both formatting steps read state that only parsing
 * fills, so changeToTemplateFile runs them after readExcel.
 */
package com.calbedor.exceltool.function;

import com.calbedor.exceltool.common.DevopsToolException;
import com.calbedor.exceltool.constant.BaseenvConstant;
import com.calbedor.exceltool.entity.ExcelDataVO;
import com.calbedor.exceltool.entity.dto.DbInfoDTO;
import com.calbedor.exceltool.entity.dto.ServerStandardValueDTO;
import com.calbedor.exceltool.structure.LinkList;
import com.calbedor.exceltool.structure.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @className: ReadExcel.java
 * @description: 使用POI工具类读取Excel文件
 */
public class ReadExcel {
    private static final Logger logger = Logger.getLogger(ReadExcel.class.getName());
    /**
     * 2003- 版本的excel
     */
    private static final String XLS = "xls";
    /**
     * 2007+ 版本的excel
     */
    private static final String XLSX = "xlsx";
    /**
     * 临时存放dbinfo数据，解析数据库统计表使用
     */
    private List<DbInfoDTO> dbInfoDTOList;
    /**
     * 配置数据表字段名和所在行中列的对应关系
     */
    private Map<String, Integer> aimCell;
    /**
     * 用于存储不同类型服务器的标准指标配置
     */
    private Map<String, ServerStandardValueDTO> standDataMap;

    /**
     * 负载信息的map
     */
    private Map<Integer, Map<String, List<ExcelDataVO>>> loadGroupMap;

    /**
     * @description: 将Excel表格中的部署信息转换为ansible可识别的inventory清单
     * @param excelFilePath excel文件路径
     * @param resultFilePath 输出的inventory文件路径
     * @param password excel密码
     */
    public void changeToTemplateFile(String excelFilePath, String resultFilePath, String password) throws Exception {

            // 读取Excel数据
            List<ExcelDataVO> resultList = readExcel(excelFilePath,password);
            // readExcel logs its own errors and returns null instead of throwing. A null here can
            // mean a missing file, an unknown extension, a wrong password, missing sheets or a bad
            // sheet, and the cause is only in the log.
            if (null == resultList) {
                throw new DevopsToolException("解析excel出错,resultList为null");
            }
            // 将读取到的Excel数据转换为inventory清单
            formatDeploymentInfo(resultList,resultFilePath);

            // Runs after the inventory files are written and reads dbInfoDTOList, which readExcel
            // filled. If formatDeploymentInfo throws, for example because a server type has no
            // readme standard, no dbinfo.yml is produced.
            formatDbInfo(resultFilePath);


    }

    /**
     * @description: 根据是否提供密码，选择生成加密或无加密Excel的工作簿
     * @param inputStream excel的输入流
     * @param fileType excel的类型，xls或xlsx
     * @param password excel的解析密码
     * @return Workbook
     * @throws IOException
     */
    private Workbook getWorkBook(InputStream inputStream, String fileType, String password) throws IOException, DevopsToolException {
        // A null or zero-length password chooses the plain readers; any other value goes to the
        // decrypting readers.
        if (null==password || 0==password.length()) {
            return getUnencryptedWorkbook(inputStream, fileType);
        } else {
            return getEncryptedWorkbook(inputStream, fileType,password);
        }
    }



    /**
     * @description: 为无加密的Excel生成工作簿
     * @param inputStream excel的输入流
     * @param fileType excel的类型，xls或xlsx
     * @return Workbook
     * @throws IOException
     */
    private Workbook getUnencryptedWorkbook(InputStream inputStream, String fileType) throws IOException {
        Workbook workbook = null;
        // 如果为旧版本excel
        if (fileType.equalsIgnoreCase(XLS)) {
            // HSSFWorkbook reads the binary .xls format and XSSFWorkbook reads .xlsx. The
            // extension match ignores case, so "XLSX" is accepted too.
            workbook = new HSSFWorkbook(inputStream);
        // 如果为新版本excel，使用流
        } else if (fileType.equalsIgnoreCase(XLSX)) {
            workbook = new XSSFWorkbook(inputStream);
        }
        // Stays null for any other extension; readExcel reports that as an unsupported file type.
        return workbook;
    }

    /**
     * @description: 为加密的Excel生成工作簿
     * @param inputStream excel的输入流
     * @param fileType excel的类型，xls或xlsx
     * @param password excel的解析密码
     * @return Workbook
     * @throws DevopsToolException
     */
    private Workbook getEncryptedWorkbook(InputStream inputStream, String fileType, String password) throws IOException, DevopsToolException {
        Workbook workbook = null;
        try {
            // 如果为旧版本excel
            if (fileType.equalsIgnoreCase(XLS)) {
                // For .xls, POI takes the decryption password from a per-thread setting, so it is
                // set just before WorkbookFactory.create reads the stream.
                Biff8EncryptionKey.setCurrentUserPassword(password);
                workbook = WorkbookFactory.create(inputStream);
                // 如果为新版本excel
            } else if (fileType.equalsIgnoreCase(XLSX)) {
                // An encrypted .xlsx is stored inside an OLE2 container rather than as a plain
                // zip. EncryptionInfo reads its encryption header, and the Decryptor built from it
                // checks the password before getDataStream yields the decrypted zip that
                // XSSFWorkbook can parse.
                POIFSFileSystem pfs = new POIFSFileSystem(inputStream);
                EncryptionInfo encInfo = new EncryptionInfo(pfs);
                Decryptor decryptor = Decryptor.getInstance(encInfo);
                if (!decryptor.verifyPassword(password)) {
                    throw new DevopsToolException("密码错误");
                }
                workbook = new XSSFWorkbook(decryptor.getDataStream(pfs));
            }
        } catch (GeneralSecurityException | EncryptedDocumentException e) {
            // Security and encrypted-document errors from POI are reported as a wrong password,
            // with the cause kept attached.
            throw new DevopsToolException("密码错误",e);
        }



        // Null for an extension other than xls or xlsx, as in the unencrypted path.
        return workbook;
    }


    /**
     * @description: 读取Excel数据(如果需要获取其他sheet的其他数据请参考该方法进行修改)
     * @param fileName  ：excel文件名称
     * @return: List<ExcelDataVO> ：以ExcelDataVO类型为单位，返回所有Excel数据。
     */
    private List<ExcelDataVO> readExcel(String fileName,String password) {
        // 补充：定义数据
        List<ExcelDataVO> result = null;
        // 获得Excel文件的类型
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        // 增加下面的代码实例化输入流
        File excelFile = new File(fileName);
        // The extension is the text after the last dot; a name without a dot yields the whole
        // name, which matches neither type. Both resources are closed in reverse order, workbook
        // first. A null workbook is allowed by try-with-resources and is simply not closed.
        try (FileInputStream inputStream = new FileInputStream(excelFile)) {
            // 用流创建Workbook
            try(Workbook workbook = getWorkBook(inputStream, fileType, password)) {
                if (null == workbook) {
                    throw new DevopsToolException("文件类型不是xls或xlsx");
                }
                // 调用方法 解析工作簿
                result = parseExcel(workbook);
            }
        } catch (DevopsToolException devopsException) {
            // Parsing errors, missing files and I/O errors are only logged here, leaving result
            // null. Other runtime exceptions are not caught and reach the caller.
            logger.warning("解析Excel失败，文件名：" + fileName + " 错误信息：" + devopsException.getMessage());
        } catch (FileNotFoundException fileNotFoundException) {
            // Must stay before the IOException handler because it is a subclass of IOException;
            // the reverse order would not compile.
            logger.warning("指定的Excel文件不存在！错误信息:" + fileNotFoundException.getMessage());
        } catch (IOException ioException) {
            logger.warning("打开Excel文件出错！错误信息:" + ioException.getMessage());
        }

        return result;
    }

    /**
    * @description: 主要的解析流程方法
    * @param workbook ：excel的工作簿
    * @return: List<ExcelDataVO> ：返回Excel的数据vo列表
    */
    private List<ExcelDataVO> parseExcel(Workbook workbook) throws DevopsToolException {
        // 部署信息sheet
        int deployInfoSheetNum = -1;
        int readMeSheetNum = -1;
        int dbInfoSheetNum = -1;
        // Each index stays -1 until a sheet name matches, and if several sheets match one rule the
        // last one wins. The readme name is lower-cased and compared exactly, the deployment name
        // only needs to contain its constant, and the database name must match exactly, case
        // included. A sheet that matches an earlier rule is not tested against later ones.
        for (int num = 0; num < workbook.getNumberOfSheets(); num++) {
            Sheet sheet = workbook.getSheetAt(num);
            if (null == sheet) {
                System.out.println("sheet is null");
            } else if (sheet.getSheetName().toLowerCase().equals(BaseenvConstant.DEVOPS_TOOL_EXCEL_README)) {
                readMeSheetNum = num;
            } else if (sheet.getSheetName().contains(BaseenvConstant.DEVOPS_TOOL_EXCEL_DEPLOY)) {
                deployInfoSheetNum = num;
            } else if (BaseenvConstant.DEVOPS_TOOL_EXCEL_DATABASE.equals(sheet.getSheetName())) {
                dbInfoSheetNum = num;
            }
        }
        // All three sheets must exist before any of them is read.
        if (-1 == readMeSheetNum || -1 == deployInfoSheetNum || -1 == dbInfoSheetNum) {
            throw new DevopsToolException("缺少readme、部署信息或数据库信息sheet页");
        }
        // The readme and database results go into fields for the later formatting steps, while the
        // deployment rows are returned.
        standDataMap = readReadMeInfo(workbook.getSheetAt(readMeSheetNum));
        dbInfoDTOList = readDataBaseInfoSheet(workbook.getSheetAt(dbInfoSheetNum));

        return readDeploymentInfo(workbook.getSheetAt(deployInfoSheetNum));
    }


    /**
     * @description: 读取部署信息表,输出到List<ExcelDataVO>中
     * @param sheet ： 对应excel中的部署信息的sheet页
     * @return: List<ExcelDataVO> ：处理后，输出ExcelDataVO的列表
     */
    private List<ExcelDataVO> readDeploymentInfo(Sheet sheet) throws DevopsToolException {
        // 初始化另一个list存储结果数据
        List<ExcelDataVO> resultDataList = new ArrayList<>(16);
        // 初始化负载信息的map
        loadGroupMap = new HashMap<>(16);
        // 获得第一行
        int firstRowNum = sheet.getFirstRowNum();
        // The first row the sheet holds is taken as the header row, and its texts become the
        // column keys used by convertRowToData.
        Row firstRow = sheet.getRow(firstRowNum);
        // 进行容错处理，进行错误报错
        if (null == firstRow) {
            logger.warning("解析Excel失败，在第一行没有读取到任何数据!");
            throw new DevopsToolException("解析部署信息表格时,在第一行没有读取到任何数据!");
        }

        // 获取目标字段的所对应的cell的编号
        getAimCell(firstRow);

        // 遍历每一条数据
        int rowStart = firstRowNum + 1;
        // 获取总行数（最后一行的行号加一，空行也计算在内）
        int rowEnd = sheet.getLastRowNum() + 1;

        // groupIndex numbers the blocks of rows that share one deployment cell. The for-update
        // increments it on every pass, including passes for skipped empty rows, so the numbers can
        // have gaps; they are only used as map keys.
        int groupIndex = 0;
        // Any exception in the loop is logged and rethrown wrapped as DevopsToolException. This
        // includes the NullPointerException from unboxing aimCell.get when a header such as 部署项 is
        // missing.
        try {
            // 行号在循环体内推进，每轮循环分组编号都会递增
            for (int rowNum = rowStart; rowNum < rowEnd; groupIndex++) {
                Row row = sheet.getRow(rowNum);
                if (null == row) {
                    rowNum++;
                    continue;
                }
                // 如果对应列为空，则认为是异常数据,跳过该条数据
                if (null == convertCellValueToString(row.getCell(aimCell.get("部署项")))) {
                    rowNum++;
                    continue;
                }



                // 获得合并单元格的数量
                int mergeNum = readMergeCell(sheet,rowNum,aimCell.get("部署项"));
                for (int mergeIndex = 0; mergeIndex < mergeNum; mergeIndex++,rowNum++) {
                    Row nowRow = sheet.getRow(rowNum);
                    // 空行不含数据
                    if (null == nowRow) {
                        continue;
                    }

                    // 将每一行元素输出到临时变量中
                    ExcelDataVO excelDataVO = convertRowToData(nowRow);
                    // Every row of the block gets the same group number, including rows whose 部署项
                    // cell is empty because it is merged. formatDeploymentInfo uses this number to
                    // look up the block's load IPs.
                    excelDataVO.setGroup(groupIndex);
                    //对负载信息map的填充
                    if (null != excelDataVO.getLoadIp()) {
                        if (null == loadGroupMap.get(groupIndex)) {
                            Map<String, List<ExcelDataVO>> loadMap = new HashMap<>(16);
                            List<ExcelDataVO> ipList = new ArrayList<>(16);
                            ipList.add(excelDataVO);
                            loadMap.put(excelDataVO.getLoadIp(),ipList);
                            loadGroupMap.put(groupIndex,loadMap);
                        } else {
                            if (null == loadGroupMap.get(groupIndex).get(excelDataVO.getLoadIp())) {
                                List<ExcelDataVO> ipList = new ArrayList<>(16);
                                ipList.add(excelDataVO);
                                loadGroupMap.get(groupIndex).put(excelDataVO.getLoadIp(),ipList);
                            } else {
                                loadGroupMap.get(groupIndex).get(excelDataVO.getLoadIp()).add(excelDataVO);
                            }
                        }
                    }

                    // 将data数据赋值到返回结果中
                    resultDataList.add(excelDataVO);
                }
            }
        } catch (Exception e) {
            logger.warning("解析部署信息表格时,数据读取准备失败! 错误信息:" + e.getMessage() );
            throw new DevopsToolException("解析部署信息表格,数据准备阶段失败!", e);

        }
        // 返回解析后的数据
        return resultDataList;

    }

    /**
     * @description: 用于获取合并单元格的长度
     * @param sheet excel中的sheet
     * @param rowNum 开始的行数
     * @param columnNum 指定判定合并的列号
     * @return: int 该合并单元格的长度
     */
    public int readMergeCell(Sheet sheet, int rowNum, int columnNum) {
        // Counts the rows from rowNum down to the next row that has a value in columnNum. For
        // example, with rowNum 3 and the next filled cell in row 6, the result is 3. If no filled
        // cell is found up to the last row, the count runs to rowEnd - rowNum, the last row
        // included. A single row with nothing below it gives 1.
        int result = 1;
        int rowEnd = sheet.getLastRowNum() + 1;
        // Missing rows are counted as part of the block, since only a filled cell in columnNum
        // ends it.
        for (int row = rowNum + 1; row < rowEnd; row++) {
            Row currentRow = sheet.getRow(row);

            // 当该单元格不为空，则认为是下一个合并项
            if (null != currentRow && null != convertCellValueToString(currentRow.getCell(columnNum))) {
                result = row - rowNum;
                break;
            }

            // 如果目前已经是最后一行，则不再向下读取
            if (row+1 == rowEnd) {
                result = rowEnd - rowNum;
                break;
            }

        }
        return result;
    }

    /**
     * 用途： 获得数据库块的名称与信息
     * @param sheet
     * @return
     */
    private List<DbInfoDTO> readDataBaseInfoSheet(Sheet sheet) throws DevopsToolException {
        // A local list with the same name as the field; parseExcel assigns the returned list to
        // the field.
        List<DbInfoDTO> dbInfoDTOList = new ArrayList<>(16);
        try{
            // Data starts at index 2, so the first two rows are not read. Rows that are missing or
            // have an empty name in column 1 are skipped, and the info in column 2 may be null.
            for (int i = 2 ; i <= sheet.getLastRowNum(); i++) {
                if (sheet.getRow(i) == null || convertCellValueToString(sheet.getRow(i).getCell(1)) == null) {
                    continue;
                }
                DbInfoDTO dbInfoDTO = new DbInfoDTO();
                dbInfoDTO.setName(convertCellValueToString(sheet.getRow(i).getCell(1)));
                dbInfoDTO.setInfo(convertCellValueToString(sheet.getRow(i).getCell(2)));
                dbInfoDTOList.add(dbInfoDTO);
            }
            return dbInfoDTOList;
        } catch (Exception e) {
            throw new DevopsToolException("读取数据库信息数据出错",e);
        }

    }


    /**
     * @description: 用于获得模板表格数据中的“部署项”、“内网IP”、“负载IP”、“ssh端口”、“root密码”、“服务器类型”
     *               分别对应的列数，并且将对应关系存储到aimCell中
     * @param firstRow Excel表格中的第一行,用于获取各数据列的名称和对应关系
     */
    private void getAimCell(Row firstRow) {
        // getLastCellNum is one past the last cell index and -1 for a row without cells. The loop
        // therefore covers every column up to the last one, and none for an empty row.
        Map<String, Integer> cellMap = new HashMap<>(16);
        // Maps each header text to its column index. If a header appears twice, the later column
        // wins. A blank header cell gives a null name that no lookup uses.
        for (int columnIndex = 0 ; columnIndex < firstRow.getLastCellNum() ; columnIndex++) {
            // 获取列的名字
            String cellName = convertCellValueToString(firstRow.getCell(columnIndex));
            cellMap.put(cellName, columnIndex);
        }
        aimCell = cellMap;
    }




    /**
     * 读取readme中各类型服务器的配置标准信息
     * @param sheet
     * @return
     */
    private Map<String, ServerStandardValueDTO> readReadMeInfo(Sheet sheet) throws DevopsToolException {
        Map<String, ServerStandardValueDTO> resultMap = new HashMap<>(16);
        int rowEnd = sheet.getLastRowNum() + 1;
        try {
            // Scans from the top for the first row whose column 0 text equals the title
            // 服务器类型指标一览表. If no such row exists, the map stays empty and getConfig later rejects
            // every server type it is asked for.
            for (int i = 0; i < rowEnd; i++) {
                if (sheet.getRow(i) == null || !("服务器类型指标一览表".equals(convertCellValueToString(sheet.getRow(i).getCell(0))))) {
                    continue;
                }
                // Reads the six rows at offsets 2 to 7 below the title, one per server type. With
                // the title in row 10, rows 12 to 17 are used and row 11 is skipped. Column 0
                // holds the name, and columns 1 to 4 hold the cpu, memory, disk and io values.
                for (int j = i+2; j < i+8;j++) {
                    ServerStandardValueDTO serverStandardValueDTO = new ServerStandardValueDTO();
                    serverStandardValueDTO.setCpuCore(convertCellValueToString(sheet.getRow(j).getCell(1)));
                    serverStandardValueDTO.setMemory(convertCellValueToString(sheet.getRow(j).getCell(2)));
                    serverStandardValueDTO.setDisk(convertCellValueToString(sheet.getRow(j).getCell(3)));
                    serverStandardValueDTO.setIORate(convertCellValueToString(sheet.getRow(j).getCell(4)));
                    serverStandardValueDTO.setName(convertCellValueToString(sheet.getRow(j).getCell(0)));
                    // The key is the English type from getServerType, and the deployment sheet's
                    // 服务器类型 values must equal it for getConfig to find a standard. A name that
                    // matches no known type yields a null key, so such rows overwrite each other.
                    // A missing row or a numeric name cell throws, and the catch wraps the error.
                    resultMap.put(getServerType(sheet.getRow(j).getCell(0).getStringCellValue()), serverStandardValueDTO);
                }
                // Only the first occurrence of the title is used.
                break;
            }
        } catch (Exception e) {
            throw new DevopsToolException("读取readme中服务器配置标准数据出错!", e);
        }
        return resultMap;
    }


    /**
     * @description: 单元格的数据转存为String类型
     * @param cell excel的单元格
     * @return 将单元格转换成String
     */
    private String convertCellValueToString(Cell cell){
        // Returns null for a missing cell and for blank, error or other cell types. The rest of
        // the class treats that null as an empty cell.
        if(cell==null){
            return null;
        }
        String returnValue  = null;
        switch (cell.getCellType()){
            case NUMERIC:   						//数字
                // The pattern "0" prints numbers without decimals, rounding half to even, so 22.0
                // becomes "22" and 2.5 becomes "2". Dates are stored as numbers, so they come out
                // as a plain number.
                DecimalFormat df = new DecimalFormat("0");
                //格式化数字精度
                returnValue = df.format(cell.getNumericCellValue());
                break;

            case STRING:    						//字符串
                returnValue = cell.getStringCellValue();
                break;

            case BOOLEAN:   						//布尔
                returnValue = String.valueOf(cell.getBooleanCellValue());
                break;

            case FORMULA:   						//公式
                // Yields the formula text itself, not its computed value.
                returnValue = cell.getCellFormula();
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * @description: 将一个数据行的数据，解析存入ExcelDataVO中，
     * @param row ： excel的数据行
     * @return: ExcelDataVO ：excel的数据VO类
     */
    private ExcelDataVO convertRowToData(Row row) {
        // 初始化变量
        ExcelDataVO resultData = new ExcelDataVO();
        Cell cell;

        // 获得部署项名
        cell = row.getCell(aimCell.get("部署项"));
        String deployment = convertCellValueToString(cell);
        resultData.setDeployment(deployment);

        // 获得内网ip
        cell = row.getCell(aimCell.get("内网IP"));
        String insideIp = convertCellValueToString(cell);
        resultData.setInsideIp(insideIp);

        // 获得负载ip
        cell = row.getCell(aimCell.get("负载IP"));
        String loadIp = convertCellValueToString(cell);
        resultData.setLoadIp(loadIp);

        // 获得ssh端口
        cell = row.getCell(aimCell.get("ssh端口"));
        String sshPort = convertCellValueToString(cell);
        resultData.setSshPort(sshPort);

        // 设置root账户密码
        cell = row.getCell(aimCell.get("root密码"));
        String rootPwd = convertCellValueToString(cell);
        resultData.setRootPwd(rootPwd);

        // 获得服务器类型
        cell = row.getCell(aimCell.get("服务器类型"));
        String serverType = convertCellValueToString(cell);
        resultData.setServerType(serverType);

        // 返回
        return resultData;
    }


    /**
     * Writes dbinfo.yml into resultFilePath, starting with a --- line. Each database entry then
     * gets a #name信息 line, each element of its info on its own line, and a newline element that
     * writeFile follows with another newline, leaving a blank line. An empty database list gives a
     * file holding only ---.
     */
    private void formatDbInfo(String resultFilePath) throws DevopsToolException {
        LinkList linkList = new LinkList();
        linkList.add("---");
        for (DbInfoDTO dbInfoDTO : dbInfoDTOList) {

            linkList.add("#" + dbInfoDTO.getName() + "信息");
            dbInfoDTO.getInfo().forEach(linkList::add);
            linkList.add("\n");
        }
        writeFile(linkList,resultFilePath + File.separator + "dbinfo.yml");
    }


    /**
     * @description: 将组装Excel中读取的信息，转换为ansible可识别的inventory格式，写入结果文件中
     * @param strList : excel中的数据列表
     * @param resultFilePath : 输出文件所在目录
     */
    private void formatDeploymentInfo(List<ExcelDataVO> strList, String resultFilePath) throws DevopsToolException {
        // inventoryList and linkLists run in parallel: entry k of inventoryList holds the
        // deployment names already placed in output file k, and linkLists entry k holds that
        // file's lines. Only the keys matter; every stored value is 0.
        List<Map<String,Integer>> inventoryList = new ArrayList<>();

        List<LinkList> linkLists = new ArrayList<>();

        // lastValidIndex is the index of the last row written as a host line, or -1 before any
        // host or after a deployment row that yielded none. It decides whether the previous
        // deployment gets a vars section and supplies that section's server type.
        int lastValidIndex = -1;
        String deployment = "";
        String lastDeployment = "";
        // lineString is the output list currently being filled. It starts as file 0, which
        // receives the first deployment.
        LinkList lineString = new LinkList();
        linkLists.add(lineString);
        LinkList lastString = null;
        for (int i = 0; i < strList.size(); i++) {
            // 判断是否为重复部署，如果为重复部署，必须得使用新列表否则会被覆盖。
            if (strList.get(i).getDeployment() != null) {

                lastDeployment = deployment;
                deployment = strList.get(i).getDeployment();
                // isExistDeployment returns -2 for the very first deployment, which stays in file
                // 0. It returns an index k for the first file that does not yet hold this name,
                // and that file becomes current. It returns -1 when every file already holds the
                // name, which opens a new file. For example, deployments A, B, A put A and B in
                // inventory-in-0 and the second A in inventory-in-1.
                int position = isExistDeployment(inventoryList,deployment);
                if (-1 == position) {
                    Map<String,Integer> map = new HashMap<>();
                    map.put(deployment,0);
                    inventoryList.add(map);
                    lastString = lineString;
                    lineString = new LinkList();
                    linkLists.add(lineString);
                } else if (-2 == position) {
                    Map<String,Integer> map = new HashMap<>();
                    map.put(deployment,0);
                    inventoryList.add(map);
                } else {
                    inventoryList.get(position).put(deployment,0);
                    lastString = lineString;
                    lineString = linkLists.get(position);
                }

                // 判断是否为第一行
                if (lastValidIndex != -1) {
                    if (lastString != lineString) {
                        // 填充输出结果
                        lineString.add("");
                        lineString.add("# " + strList.get(i).getDeployment() + "服务器");
                        lineString.add("[" + strList.get(i).getDeployment()  + "]");
                        lineString.add("# " + strList.get(i).getDeployment() + "部署列表");
                        lastString.add("[" + lastDeployment + ":vars]");
                        // 写入配置项
                        if (strList.get(lastValidIndex).getServerType() != null) {
                            lastString = getConfig(lastString,strList.get(lastValidIndex).getServerType());
                        }
                    } else {
                        lineString.add("[" + lastDeployment + ":vars]");
                        // 写入配置项
                        if (strList.get(lastValidIndex).getServerType() != null) {
                            lineString = getConfig(lineString,strList.get(lastValidIndex).getServerType());
                        }

                        // 填充输出结果
                        lineString.add("");
                        lineString.add("# " + strList.get(i).getDeployment() + "服务器");
                        lineString.add("[" + strList.get(i).getDeployment()  + "]");
                        lineString.add("# " + strList.get(i).getDeployment() + "部署列表");
                    }

                } else {
                    // 填充输出结果
                    lineString.add("");
                    lineString.add("# " + strList.get(i).getDeployment() + "服务器");
                    lineString.add("[" + strList.get(i).getDeployment()  + "]");
                    lineString.add("# " + strList.get(i).getDeployment() + "部署列表");
                }

                // Only when the block's rows carry more than one distinct load IP, each load IP
                // gets a subgroup header, written once at the block's first row. The name joins
                // the deployment and the IP with dots replaced by underscores, so deployment app
                // with load IP a.b gives [app_a_b]. Each header lists the hosts of that IP that
                // have inside IP, port, password and server type, in HashMap order, which need not
                // follow the sheet.
                if (null != loadGroupMap.get(strList.get(i).getGroup())) {
                    if (loadGroupMap.get(strList.get(i).getGroup()).size() > 1) {
                        for (String loadIp : loadGroupMap.get(strList.get(i).getGroup()).keySet()) {
                            lineString.add("[" + strList.get(i).getDeployment() + "_" + loadIp.replace(".","_") + "]");
                            for (ExcelDataVO excelDataVO: loadGroupMap.get(strList.get(i).getGroup()).get(loadIp)) {

                                if (excelDataVO.getInsideIp() != null && excelDataVO.getSshPort() != null && excelDataVO.getRootPwd() != null) {
                                    if (excelDataVO.getServerType() != null) {
                                        // 填充输出结果
                                        lineString.add(excelDataVO.getInsideIp() + ":" + excelDataVO.getSshPort() + " ansible_ssh_user=root ansible_ssh_pass=" + excelDataVO.getRootPwd());
                                        lastValidIndex = i;
                                    }
                                }
                            }
                        }
                    }

                }
            }

            // Rows listed under a load IP above are not printed a second time by the plain host
            // output below. Rows of the group with no load IP still are.
            if (null != strList.get(i).getLoadIp() && loadGroupMap.get(strList.get(i).getGroup()).size() > 1) {
                continue;
            }

            // 资源部署条件判定
            if (strList.get(i).getInsideIp() != null && strList.get(i).getSshPort() != null && strList.get(i).getRootPwd() != null
                    && strList.get(i).getServerType() != null) {
                // 填充输出结果
                lineString.add(strList.get(i).getInsideIp() + ":" + strList.get(i).getSshPort() +
                        " ansible_ssh_user=root ansible_ssh_pass=" + strList.get(i).getRootPwd());
                // Recording this row lets the next deployment header, or the end of the list,
                // write a vars section using this row's server type.
                lastValidIndex = i;
            } else {
                // 有部署列表，但是无部署IP，一般为部署负载
                if (strList.get(i).getDeployment() != null) {
                    // A deployment row without complete host data clears lastValidIndex. Unless a
                    // later row of the block writes a host, no vars section is written for this
                    // deployment when the next one starts.
                    lastValidIndex = -1;
                }
            }
        }
        // 填充输出结果
        lineString.add("[" + deployment + ":vars]");
        if (lastValidIndex != -1 && strList.get(lastValidIndex).getServerType() != null) {
            // 写入配置项
            lineString = getConfig(lineString,strList.get(lastValidIndex).getServerType());
        }

        // 读取服务器信息,输出文件
        for (int linkIndex = 0; linkIndex < linkLists.size(); linkIndex++) {
            // Writes one file per list in creation order, named inventory-in-0, inventory-in-1 and
            // so on.
            writeFile(linkLists.get(linkIndex),resultFilePath + File.separator + "inventory-in-" + linkIndex);
        }
    }

    /**
     * Returns -2 when no file exists yet. Otherwise it returns the index of the first map lacking
     * aimDeployment, meaning that file does not yet hold it, or -1 when every map already contains
     * it.
     */
    private int isExistDeployment(List<Map<String,Integer>> mapList,String aimDeployment) {
        int result = -1;
        if (0 == mapList.size())
            return -2;
        for (int i = 0; i < mapList.size(); i++) {
            if (!mapList.get(i).containsKey(aimDeployment)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * @description: 输出链表信息到指定的文件中
     * @param linkList 返回结果的链式列表,LinkList类型
     * @param fileName 输出的文件路径
     */
    private void writeFile(LinkList linkList, String fileName) throws DevopsToolException {
        try {
            // 初始化一个文件路径对象
            File file = new File(fileName);
            // A failure to create the file is only printed; the FileWriter below then opens the
            // same path and throws if it cannot.
            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 初始化一个文件输出器
            // FileWriter overwrites any existing file. Each element is written on its own line.
            FileWriter fw = new FileWriter(fileName);
            // 输出链式列表中的数据
            // 获取数据第一个元素
            Node node = linkList.getFirst();
            // Follows the next links from getFirst until it reaches null.
            while (node != null) {
                fw.write(node.element.toString());
                fw.write("\n");
                fw.flush();
                node = node.next;
            }
            // 关闭文件
            fw.flush();
            fw.close();
        } catch(IOException e) {
            // An IOException while opening or writing is rethrown with the file name.
            throw new DevopsToolException("写入文件出错：" + fileName, e);
        }
    }

    /**
     * 增加服务器配置信息
     * @param result
     * @param serverType
     */
    private LinkList getConfig(LinkList result, String serverType) throws DevopsToolException {

        // server_type is appended before the lookup, so when no standard exists that line is
        // already in the list as the exception is thrown. The key must equal an English name
        // produced by getServerType from the readme.
        result.add("server_type=" + serverType);
        if (null == standDataMap.get(serverType)) {
            throw new DevopsToolException("readme中没有服务器类型" + serverType + "的配置标准");
        }
        // Appends cpu, mem, disk and io in that order, so a vars section reads server_type, cpu,
        // mem, disk, io.
        result.add("cpu=" + standDataMap.get(serverType).getCpuCore());
        result.add("mem=" + standDataMap.get(serverType).getMemory());
        result.add("disk=" + standDataMap.get(serverType).getDisk());
        result.add("io=" + standDataMap.get(serverType).getIORate());
        return result;
    }

    /**
     * @description: 将服务器的类型别名，根据需要在这里修改,如果Excel中的服务器类型与这里不符，在代码中
     *               替换也是万能的
     * @param cnName excel中的服务器类型别名
     * @return: 返回转换后的服务器类型
     */
    private String getServerType(String cnName) {
        // Maps the six readme type names to their English constants by exact match. Any other
        // name, including null, returns null.
        String enName = null;
        if (BaseenvConstant.DEVOPS_TOOL_MEMORY_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_MEMORY_EN;
        } else if (BaseenvConstant.DEVOPS_TOOL_COMPUTE_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_COMPUTE_EN;
        } else if (BaseenvConstant.DEVOPS_TOOL_NETWORK_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_NETWORK_EN;
        } else if (BaseenvConstant.DEVOPS_TOOL_DATABASE_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_DATABASE_EN;
        } else if (BaseenvConstant.DEVOPS_TOOL_BIGDATA_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_BIGDATA_EN;
        } else if (BaseenvConstant.DEVOPS_TOOL_APP_CN.equals(cnName)) {
            enName = BaseenvConstant.DEVOPS_TOOL_APP_EN;
        }
        return enName;
    }
}
