/*
 * Kinds of difference a diff reports. Only ATTR_MULTI passes true, so isMulti is false for every
 * other constant.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

/**
 * Diff type.
 * 
 * @see AbstractDiff#getType()
 */
public enum DiffType {
	VALUE,
	ADD,
	REMOVE,
	MOVE_HEAD,
	MOVE_TAIL,
	ATTR_ADD,
	ATTR_REMOVE,
	ATTR_MODIFIED,
	ATTR_UNMODIFIED,
	ATTR_MULTI(true);
	
	private boolean m_isMulti = false;

	private DiffType() {
	}
	
	private DiffType( final boolean isMulti ) {
		m_isMulti = isMulti;
	}
	
	public boolean isMulti() {
		return m_isMulti;
	}
}
