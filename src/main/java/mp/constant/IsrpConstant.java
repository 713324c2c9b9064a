package mp.constant;

public final class IsrpConstant {
	/*ocr识别类型*/
	public static String OCR_TYPE_T="T"; //模板
	/**
	 * IsrpRecApi compares only against OCR_TYPE_O, which it sends as "Factor". Any other value,
	 * including "T", is sent as "Template".
	 */
	public static String OCR_TYPE_O="O"; //要素
	public static final String IMG_DIS_TYPE_O="O";  //大图
	public static final String IMG_DIS_TYPE_S="S";  //小图
	public static final String IMG_DIS_TYPE_W="W";  //可传可不传
	public static String SM="sm";  //标准   接口的小图
	public static String WM="wm";  //水印
	/**
	 * asyGetRecResult treats a reasonId equal to SUCCESS as success and anything else as failure.
	 */
	public static String SUCCESS="0000";  //成功
	public static String FAIL="9999";  //失败
	/*批次的信息状态*/
	public static final int BATCH_STATUS_NEW = 0;   //新增
	public static final int BATCH_STATUS_UPDATE = 1;  //修改
	public static final int BATCH_STATUS_UNCHANGE = 2; //不变
}
