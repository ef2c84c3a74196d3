/*
 * Receives the import-flow entry parsed by getImportFlow, or failed() on error.
 */
package com.yd.em.rest;

import com.yd.em.pojo.ImportFlowVo;

public interface OnRequestImportFlowListener {
    public void success(ImportFlowVo importFlowVo);

    public void failed();
}
