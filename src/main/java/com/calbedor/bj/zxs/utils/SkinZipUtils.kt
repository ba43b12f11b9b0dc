/*
 * Manages the local folder that holds skin zip files. getSkinDirectory resolves and creates a
 * "skin" folder, under "zxs" on mounted external storage or under the app's files directory
 * otherwise, and every file method builds its paths from it. saveSkinFile replaces a same-named
 * file with the given bytes. deleteTrashSkin removes entries that are not on a keep list.
 * cleanSkins empties both this folder and the directory returned by SkinFileUtils.a.
 */
package com.calbedor.bj.zxs.utils

import android.os.Environment
import android.support.annotation.NonNull
import com.bilibili.magicasakura.manage.SkinCompatManager
import com.bilibili.magicasakura.utils.SkinFileUtils
import com.calbedor.bj.zxs.app.AppApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 皮肤工具类
 *
 */

class SkinZipUtils {
    companion object {

        private val skinDirSuffix = File.separator + "skin"

        const val maxSkinCount = 3


        /**
         * 清除list以外的皮肤文件
         * @param skinList 需要保留的路径list
         */
        @JvmStatic
        fun deleteTrashSkin(@NonNull skinList: ArrayList<String>) {
            // Runs on ThreadPool's executor, so the call returns before anything is deleted. An
            // entry is kept only when its absolute path string appears exactly in skinList; other
            // subdirectories are also passed to delete(), which removes only empty ones.
            ThreadPool.getExecutor().execute(Runnable {
                val skinDir = File(getSkinDirectory())
                // listFiles() gives null when the folder cannot be listed, and then nothing is
                // deleted.
                skinDir.listFiles()?.forEach {
                    if (!skinList.contains(it.absolutePath)) {
                        it.delete()
                    }
                }
            })
        }


        private fun isSdCardMounted(): Boolean {
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        }


        /**
         * @return 返回zip解压目录的绝对路径 本地皮肤存储目录
         */
        fun getSkinDirectory(): String {
            val fullPath: String
            // Storage state is checked on every call, so the returned path changes if external
            // storage is mounted or removed between calls.
            if (isSdCardMounted()) {
                fullPath =
                        Environment.getExternalStorageDirectory().absolutePath + File.separator + "zxs"
            } else {
                fullPath = AppApplication.getInstance().filesDir.toString()
            }

            val file = File(fullPath + skinDirSuffix)
            // The result of mkdirs() is not checked; an existing folder is left as is.
            file.mkdirs()
            return file.absolutePath

        }

        private fun deleteSkinFile(fileName: String) {
            val file = File(getSkinDirectory(), fileName)
            file.delete()
        }

        /**
         * Deletes the contents of dirName but never dirName itself. It returns true when the
         * folder does not exist and false when it cannot be listed. The non-short-circuit "and"
         * means every entry is still tried after a failure, and a single failure makes the result
         * false.
         */
        private fun deleteDirectoryRecursively(dirName: String): Boolean {
            val dirFile = File(dirName)
            var deleted = true
            if (dirFile.exists()) {
                if (dirFile.listFiles() == null) {
                    return false
                }

                for (file in dirFile.listFiles()) {
                    if (file.exists()) {
                        if (file.isDirectory) {
                            deleted = deleted and deleteDirectoryRecursively(file.absolutePath) and file.delete()
                        } else {
                            deleted = deleted and file.delete()
                        }
                    }
                }

            }

            return deleted
        }

        private fun deleteAllSkinDirs(): Boolean {
            var deleted: Boolean
            deleted = deleteDirectoryRecursively(getSkinDirectory())
            deleted =
                    deleted and deleteDirectoryRecursively(SkinFileUtils.a(AppApplication.getInstance()))
            return deleted
        }

        /**
         * 根据name判断本地是否存在该名字的zip
         */
        @JvmStatic
        fun hasSkinFile(fileName: String): Boolean {
            val file = File(getSkinDirectory(), fileName)
            return file.exists()
        }

        /**
         * 根据name保存该byte[]为zip
         */
        @Throws(IOException::class)
        fun saveSkinFile(saveName: String, data: ByteArray) {
            // Removing the old file first means the new bytes never mix with stale data.
            if (hasSkinFile(saveName)) {
                deleteSkinFile(saveName)
            }

            val file = File(getSkinDirectory(), saveName)
            if (!file.exists()) {
                file.createNewFile()
            }

            val out = FileOutputStream(file)
            out.write(data)
            out.close()
        }

        /**
         * 清空皮肤
         */
        @JvmStatic
        fun cleanSkins() {
            // n() is called and both directories are emptied only when SkinCompatManager.b().m()
            // returns true.
            if (SkinCompatManager.b().m()) {
                SkinCompatManager.b().n()
                deleteAllSkinDirs()
            }
        }
    }
}
