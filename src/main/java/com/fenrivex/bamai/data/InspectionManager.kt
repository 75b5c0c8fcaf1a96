/*
 * Keeps inspection records in memory as StateFlows, stores them as one JSON array in MMKV, and
 * runs image upload and face or tongue diagnosis through ApiHelper. On first access, init starts
 * loading the stored array. A successful add, delete or visibility change rewrites the master
 * list, rebuilds or patches the two derived lists for the selected type (all matching records, and
 * up to ten display rows), then saves on a background IO scope. Upload copies the content URI to
 * the cache, compresses it, uploads it and reports through uploadScreenState and caller callbacks,
 * while both diagnosis calls share diagnosisState. Record content is parsed as FaceDiagnosisData,
 * both to reject records and to build display rows.
 */
package com.fenrivex.bamai.data

import android.content.Context
import android.net.Uri
import android.util.Log

import com.fenrivex.bamai.network.ApiHelper
import com.fenrivex.bamai.ui.inspection.UploadState
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.tencent.mmkv.MMKV

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object InspectionManager {
    private const val TAG = "InspectionManager"

    // region: 依赖声明
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * PREFS_NAME is a const val and is inlined, so it can be used here even though it is declared
     * further down.
     */
    private val mmkv = MMKV.mmkvWithID(PREFS_NAME)
    private val gson = Gson()
    // endregion

    // region: 状态声明
    private val _recordSelectType = MutableStateFlow(0)
    val recordSelectType: StateFlow<Int> = _recordSelectType.asStateFlow()

    private val _functionSelectType = MutableStateFlow(0)
    val functionSelectType = _functionSelectType.asStateFlow()

    /**
     * Master list, newest first: adds are prepended, while records loaded from storage are
     * appended after any already in memory.
     */
    private val _inspectionRecords = MutableStateFlow<List<InspectionRecord>>(emptyList())
    val inspectionRecords: StateFlow<List<InspectionRecord>> = _inspectionRecords.asStateFlow()

    /**
     * Every record of the selected type, with no cap, rebuilt by getRecordsByType from the master
     * list.
     */
    private var _inspectionRecordsByType = MutableStateFlow<List<InspectionRecord>>(emptyList())
    val inspectionRecordsByType: StateFlow<List<InspectionRecord>> = _inspectionRecordsByType.asStateFlow()

    /**
     * Display rows: the first ten records of the selected type that toShowData can convert, so
     * there may be fewer than ten.
     */
    private val _showInspectionRecords = MutableStateFlow<List<InspectionRecordData>>(emptyList())
    val showInspectionRecords: StateFlow<List<InspectionRecordData>> = _showInspectionRecords.asStateFlow()

    private val _uploadScreenState = MutableStateFlow<UploadState>(UploadState.Idle)
    val uploadScreenState: StateFlow<UploadState> = _uploadScreenState.asStateFlow()

    private  val _diagnosisState = MutableStateFlow<DiagnosisState>(DiagnosisState.Idle)
    val diagnosisState: StateFlow<DiagnosisState> = _diagnosisState.asStateFlow()
    // endregion

    private const val PREFS_NAME = "bamai_inspection_records"
    /**
     * Under this key the whole master list is stored as one JSON array, which each save
     * overwrites.
     */
    private const val KEY_INSPECTION_RECORDS = "key_inspection_records"


    /**
     * Callers treat null as "skip". It is returned for null or blank input and for any exception
     * from Gson, so parsing never throws to the caller, and each failure log includes the full
     * JSON text.
     */
    private fun <T> safeParseJson(json: String?, classOfT: Class<T>): T? {
        if (json.isNullOrBlank()) {
            Log.w(TAG, "safeParseJson: Input JSON string is null or blank.")
            return null
        }
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "safeParseJson: JSON syntax error while parsing. JSON: \"$json\"", e)
            null
        } catch (e: JsonParseException) {
            Log.e(TAG, "safeParseJson: JSON parsing error. JSON: \"$json\"", e)
            null
        } catch (e: IllegalStateException) { // 例如，当 JsonReader 期望字符串但找到其他类型时
            Log.e(TAG, "safeParseJson: Illegal state during JSON parsing. JSON: \"$json\"", e)
            null
        } catch (e: Exception) { // 捕获其他任何潜在的未知错误
            Log.e(TAG, "safeParseJson: Unknown error during JSON parsing. JSON: \"$json\"", e)
            null
        }
    }

    /**
     * Copies the URI's content into a cache file named after the current millisecond. It returns
     * null when the resolver gives no stream or an IOException occurs, and deletes the partial
     * file in the IOException case. The caller owns the returned file and deletes it.
     */
    private suspend fun uriToFile(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
        val contentResolver = context.contentResolver
        val fileName = "upload_temp_${System.currentTimeMillis()}"
        val file = File(context.cacheDir, fileName)

        try {
            val inputStream = contentResolver.openInputStream(uri) ?: return@withContext null
            inputStream.use {
                FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(4 * 1024)
                    var read: Int
                    // Copies in 4 KiB chunks until read returns -1. For example, a 10,000-byte
                    // stream is written as 4096, 4096 and 1808 bytes.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                }
            }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
            null
        }
    }

    // region: UI事件
    fun setSelectType(type: Int) {
        // The selected type is set before the lists are rebuilt.
        _recordSelectType.value = type
        // Both derived lists are rebuilt from the in-memory master list, so switching tabs never
        // reads storage.
        getRecentRecordsByType(type)
        getRecordsByType(type)
    }

    fun setFunctionSelectType(type: Int) {
        _functionSelectType.value = type
    }

    /** A new upload screen starts with no upload or diagnosis under way. */
    fun resetUploadState() {
        _uploadScreenState.value = UploadState.Idle
        _diagnosisState.value = DiagnosisState.Idle
    }
    // endregion

    fun addInspectionRecord(type: Int, id: String, content: String, imageUri: String) {
        val inspectionRecord = InspectionRecord(
            type = type,
            id = id,
            content = content,
            imageUri = imageUri,
            isShowImage = false
        )

        // A record is dropped without notice to the caller when its content does not parse as
        // FaceDiagnosisData or its constitutionType is the placeholder string. In that case
        // nothing is stored or saved.
        val contentData = safeParseJson(inspectionRecord.content, FaceDiagnosisData::class.java)
        if (contentData != null) {
            if (contentData.constitutionType == "暂无法辨别体质") {
                Log.w(TAG, "addInspectionRecord: 暂无法辨别体质，不添加记录")
                return
            }
        } else {
            Log.e(TAG, "addInspectionRecord: 解析FaceDiagnosisData失败，无法添加记录")
            return
        }

        Log.d(TAG, "addInspectionRecord 添加记录: $inspectionRecord")
        // update applies the prepend atomically against the current list value.
        _inspectionRecords.update { current -> listOf(inspectionRecord) + current }
        // The by-type list is fully rebuilt, while the display list is only patched, and only when
        // the new record matches the selected tab. With ten rows shown, the prepend gives eleven
        // and take(10) drops the oldest.
        getRecordsByType(_recordSelectType.value)
        val showRecord = toShowData(inspectionRecord)
        if (showRecord != null) {
            if (_recordSelectType.value == inspectionRecord.type) {
                _showInspectionRecords.update { current -> (listOf(showRecord) + current).take(10) }
            }
        } else {
            Log.e(TAG, "addInspectionRecord: toShowData转换失败，无法更新UI列表 for $inspectionRecord")
        }

        // Runs last, so the saved snapshot already contains the new record.
        saveInspectionResult()
    }

    fun deleteInspectionRecord(id: String) {
        deleteInspectionRecords(listOf(id))
    }

    /**
     * Unknown ids are ignored, and an empty list returns at once. The ids go into a set for
     * lookup. For example, ids [a, x] against records a, b leaves b and sets changed.
     */
    fun deleteInspectionRecords(ids: List<String>) {
        if (ids.isEmpty()) return

        val idsToDelete = ids.toSet()

        var changed = false
        _inspectionRecords.update { currentList ->
            val updatedList = currentList.filter {
                val shouldKeep = !idsToDelete.contains(it.id)
                if (!shouldKeep) changed = true
                shouldKeep
            }
            updatedList
        }

        // The derived lists are rebuilt and the storage rewritten only when at least one record
        // was actually removed.
        if (changed) {
            getRecordsByType(_recordSelectType.value)
            getRecentRecordsByType(_recordSelectType.value)

            saveInspectionResult()
            Log.d(TAG, "Deleted records with ids: $ids. Current _inspectionRecords count: ${_inspectionRecords.value.size}")
        } else {
            Log.d(TAG, "No records found matching ids: $ids for deletion.")
        }
    }


    /**
     * Loading is set before the launch, so observers see it at once. The result arrives through
     * ApiHelper's callbacks, which route to handleDiagnosisSuccess or handleDiagnosisError.
     */
    fun faceDiagnosis(
        imageUrl: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        _diagnosisState.value = DiagnosisState.Loading

        managerScope.launch {
            try {
                ApiHelper.faceDiagnosis(
                    imageUrl,
                    { result -> handleDiagnosisSuccess(onSuccess, result) },
                    { errorMessage -> handleDiagnosisError(onError, errorMessage) }
                )

            } catch (e: Exception) {
                // A null exception message becomes the text "null" through toString, both for
                // onError and in the Error state.
                onError(e.message.toString())
                _diagnosisState.value = DiagnosisState.Error(e.message.toString())
            }
        }
    }

    fun getInspectionRecordById(id: String): InspectionRecord? {
        // Searches only the in-memory master list and returns the first match, or null.
        return _inspectionRecords.value.find { it.id == id }
    }

    /**
     * Loads asynchronously and merges: records already in memory stay first, and stored records
     * are appended only if their id is not present. For example, memory a, b and storage a, c give
     * a, b, c.
     */
    fun getInspectionResults() {
        managerScope.launch {
            val jsonString = mmkv.decodeString(KEY_INSPECTION_RECORDS, "")
            Log.d(TAG, "getInspectionResults: $jsonString")

            if (!jsonString.isNullOrEmpty()) {
                val parsedArray = safeParseJson(jsonString, Array<InspectionRecord>::class.java)
                val resultsList = parsedArray?.toList()
                if (resultsList != null) {
                    _inspectionRecords.update { current -> current + resultsList.filter { loaded -> current.none { it.id == loaded.id } } }
                    Log.d(
                        TAG,
                        "Loaded _inspectionRecords, count: ${_inspectionRecords.value.size}"
                    )
                    getRecentRecordsByType(_recordSelectType.value)
                    getRecordsByType(_recordSelectType.value)
                } else {
                    Log.w(TAG, "Failed to parse InspectionRecord array from MMKV JSON.")
                    // When the stored JSON is unparseable, all three lists are cleared, including
                    // records added in memory before the load ran.
                    _inspectionRecords.value = emptyList()
                    _showInspectionRecords.value = emptyList()
                    _inspectionRecordsByType.value = emptyList()
                }
            } else {
                Log.d(TAG, "No inspection records found in MMKV.")
                _inspectionRecords.value = emptyList()
                _showInspectionRecords.value = emptyList()
                _inspectionRecordsByType.value = emptyList()
            }
        }
    }

    /**
     * Takes the first ten matching records of the newest-first master list before conversion. For
     * example, fifteen type-1 records give at most ten rows, fewer if some content fails to parse.
     */
    fun getRecentRecordsByType(type: Int) {
        val currentInspectionRecords = _inspectionRecords.value

        val showInspectionRecords = currentInspectionRecords
            .filter { it.type == type }
            .take(10)
            .mapNotNull { toShowData(it) }

        _showInspectionRecords.value = showInspectionRecords
        Log.d(TAG, "getRecentRecordsByType: 更新 _showInspectionRecords (类型: $type), 数量: ${showInspectionRecords.size}")
    }

    fun getRecordsByType(type: Int) {
        _inspectionRecordsByType.value = _inspectionRecords.value.filter { it.type == type }
    }

    /**
     * The master list is read inside the coroutine, so the snapshot saved is the one current when
     * the coroutine runs, not when this is called.
     */
    fun saveInspectionResult() {
        managerScope.launch {
            val jsonString = gson.toJson(_inspectionRecords.value)
            mmkv.encode(KEY_INSPECTION_RECORDS, jsonString)
            Log.d(TAG, "Inspection results saved to LocalStorage.")
        }
    }

    /**
     * A null newIsShowImage toggles the flag, and a non-null value sets it. For example, a record
     * with false and a null argument becomes true. recordFound and targetType are captured inside
     * the map over the master list.
     */
    fun setImageVisibility(recordId: String, newIsShowImage: Boolean? = null) {
        var recordFound = false
        var targetType: Int? = null
        _inspectionRecords.update { currentRecords ->
            currentRecords.map { record ->
                if (record.id == recordId) {
                    recordFound = true
                    targetType = record.type

                    record.copy(isShowImage = newIsShowImage ?: !record.isShowImage)
                } else {
                    record
                }
            }
        }

        if (recordFound) {
            Log.d(TAG, "Toggled isShowImage for record ID: $recordId")

            val currentSelectedTabType = _recordSelectType.value
            // The by-type list is patched in place only when the record belongs to the selected
            // tab; otherwise that list holds no copy of the record.
            if (targetType != null && targetType == currentSelectedTabType) {
                _inspectionRecordsByType.update { currentFilteredUIList ->
                    currentFilteredUIList.map { record ->
                        if (record.id == recordId) {
                            record.copy(isShowImage = newIsShowImage ?: !record.isShowImage)
                        } else {
                            record
                        }
                    }
                }
            }

            _showInspectionRecords.update { currentDisplayedUIList ->
                currentDisplayedUIList.map { displayRecord ->
                    if (displayRecord.id == recordId) {
                        // Display rows copy the flag from the already updated master record rather
                        // than toggling again, so the row always matches the master list.
                        val originalRecord = _inspectionRecords.value.find { it.id == recordId }
                        displayRecord.copy(isShowImage = originalRecord?.isShowImage ?: displayRecord.isShowImage)
                    } else {
                        displayRecord
                    }
                }
            }
            saveInspectionResult()
        } else {
            Log.w(TAG, "setSpecificRecordImageVisibility: Record with ID $recordId not found.")
        }
    }

    /**
     * A null URI string sets Error without calling either callback. Otherwise Loading is set
     * before the background work starts.
     */
    fun uploadImage(
        context: Context,
        imageUriString: String?,
        onUploadSuccess: (String) -> Unit,
        onUploadFailure: (String) -> Unit
    ) {
        if (imageUriString == null) {
            _uploadScreenState.value = UploadState.Error("找不到图片！")
            return
        }
        _uploadScreenState.value = UploadState.Loading
        managerScope.launch {
            try {
                val uri = Uri.parse(imageUriString)

                val originalFile = uriToFile(context, uri)
                if (originalFile == null) {
                    onUploadFailure("无法从 URI 创建文件")
                    _uploadScreenState.value = UploadState.Error("无法从 URI 创建文件")
                    return@launch
                }

                // Sizes are logged in whole KB by integer division, so 2,500,000 bytes shows as
                // 2441 KB.
                Log.d(TAG, "原始图片大小: ${originalFile.length() / 1024} KB")

                // On a compression exception, onUploadFailure is called and the block yields null.
                // The state becomes Error below, but only if it is still Loading.
                val compressedFile = withContext(Dispatchers.IO) {
                    try {
                        // Compression settings: quality, resolution and destination file (the
                        // values are the library's own defaults)
                        val compressionPatch: Compression.() -> Unit = {
                            quality(80)
                            resolution(612, 816)
                            destination(File(context.cacheDir, "compressed_${originalFile.name}.png"))
                            Log.d(TAG, "uploadImage: 图片压缩成功")
                        }
                        Compressor.compress(context, originalFile, Dispatchers.IO, compressionPatch)
                    } catch (e: Exception) {
                        onUploadFailure("图片压缩失败: ${e.message}")
                        null
                    }
                }

                // The uncompressed copy is deleted whether compression succeeded or not; any
                // compressed output is written to its own cache file.
                originalFile.delete()

                if (compressedFile == null) {
                    if (_uploadScreenState.value is UploadState.Loading) {
                        _uploadScreenState.value = UploadState.Error("图片压缩失败")
                    }
                    return@launch
                }

                Log.d(TAG, "压缩后图片大小: ${compressedFile.length() / 1024} KB")

                // Each callback deletes the compressed file before handing off. On success, the
                // state becomes Success and onUploadSuccess gets the result; on failure, only the
                // state changes.
                ApiHelper.uploadImage(
                    compressedFile,
                    { result -> compressedFile.delete(); handleUploadSuccess(onUploadSuccess, result) },
                    { errorMessage -> compressedFile.delete(); handleUploadError(errorMessage) }
                )
            } catch (e: Exception) {
                // Exceptions from parsing, copying or the ApiHelper call itself end here. They set
                // the Error state, but neither callback runs.
                Log.e(TAG, "Error in uploadImage: ${e.message}", e)
                _uploadScreenState.value = UploadState.Error("上传图片时发生未知错误: ${e.message}")
            }
        }
    }

    /**
     * Follows the same flow as faceDiagnosis and writes to the same diagnosisState, so the two
     * cannot be tracked separately.
     */
    fun tongueDiagnosis(
        imageUrl: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        _diagnosisState.value = DiagnosisState.Loading
        managerScope.launch {
            try {
                ApiHelper.tongueDiagnosis(
                    imageUrl,
                    { result -> handleDiagnosisSuccess(onSuccess, result) },
                    { errorMessage -> handleDiagnosisError(onError, errorMessage) }
                )
            } catch (e: Exception) {
                onError(e.message.toString())
                _diagnosisState.value = DiagnosisState.Error(e.message.toString())
            }
        }
    }

    /** Success callback of faceDiagnosis and tongueDiagnosis. */
    @JvmStatic
    fun handleDiagnosisSuccess(onSuccess: (String) -> Unit, result: String) {
        // The state is set before the callback runs, so the callback already sees Success.
        _diagnosisState.value = DiagnosisState.Success(result)
        onSuccess(result)
    }

    /** Error callback of faceDiagnosis and tongueDiagnosis. */
    @JvmStatic
    fun handleDiagnosisError(onError: (String) -> Unit, errorMessage: String) {
        // Unlike the success path, the callback runs before the state changes to Error.
        onError(errorMessage)
        _diagnosisState.value = DiagnosisState.Error(errorMessage)
    }

    /** Success callback of uploadImage. */
    @JvmStatic
    fun handleUploadSuccess(onUploadSuccess: (String) -> Unit, result: String) {
        // Sets Success with no payload; the result string reaches only the callback.
        _uploadScreenState.value = UploadState.Success
        onUploadSuccess(result)
    }

    /** Error callback of uploadImage; the caller's onUploadFailure is not run. */
    @JvmStatic
    fun handleUploadError(errorMessage: String) {
        Log.e(TAG, "Image upload failed: $errorMessage")
        _uploadScreenState.value = UploadState.Error(errorMessage)
    }

    /**
     * The display name is the parsed constitutionType. It returns null when the content does not
     * parse, and the callers then skip or log the record.
     */
    fun toShowData(data: InspectionRecord): InspectionRecordData? {
        val contentData = safeParseJson(data.content, FaceDiagnosisData::class.java)
        if (contentData == null) return null

        return InspectionRecordData(
            type = data.type,
            id = data.id,
            name = contentData.constitutionType,
            time = data.time,
            image = data.imageUri,
            isShowImage = data.isShowImage
        )
    }

    init {
        // Loading starts on first use of the object but finishes later, so the lists are empty
        // until the launched coroutine completes.
        getInspectionResults()
    }
}
