package com.pelvivik.pdfreader.documentedit.repository.db

/*
 * The DAO methods whose time argument has a default in the DAOs' DefaultImpls (the current
 * time), in the short form StorageRepository calls.
 */

suspend fun FileDao.updatePage(path: String, page: Int, total: Int) =
    updatePage(path, page, total, System.currentTimeMillis())

suspend fun AddedRecentlyDao.resetAllNotifyCount() =
    resetAllNotifyCount(System.currentTimeMillis())

suspend fun AddedRecentlyDao.resetNotifyCount(type: String) =
    resetNotifyCount(type, System.currentTimeMillis())
