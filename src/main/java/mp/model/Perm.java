package mp.model;

/**
 * Package-private flag set; every flag is false until assigned.
 */
class Perm {

	/** 增 add */
	boolean canAdd;
	/** 改 edit */
	boolean canEdit;
	/** 删 del */
	boolean canDel;
	/** 查 query */
	boolean canQuery;
	/** 再次 update */
	boolean canUpdate;

}
