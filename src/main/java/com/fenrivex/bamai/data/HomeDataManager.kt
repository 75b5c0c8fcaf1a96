/*
 * Keeps the home screen's pulse measurement history, and the values derived from it, as Compose
 * state, and persists them as JSON in one MMKV store. On construction it reads the saved records
 * and the subscription flag. It then computes a constitution result from three or more records,
 * reloads the saved one, or falls back to a mock. addPulseRecord is the main write path: it may
 * swap the incoming result for a recent one, prepends the record, refreshes the current result,
 * saves the list and recomputes the constitution. deleteRecords and the getters read or rewrite
 * the same newest-first lists, and one shared instance is created through
 * initializeHomeDataManager.
 */
package com.fenrivex.bamai.data

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.fenrivex.bamai.network.ApiHelper
import com.fenrivex.bamai.ui.constitution.ConstitutionData
import com.fenrivex.bamai.ui.constitution.ConstitutionDataAdapter
import com.fenrivex.bamai.ui.constitution.EnhancedConstitutionAnalyzer
import com.fenrivex.bamai.ui.home.components.PulseData
import com.fenrivex.bamai.ui.home.components.PulseRecord
import com.fenrivex.bamai.ui.home.components.PulseType
import com.fenrivex.bamai.ui.home.components.RecordData
import com.fenrivex.bamai.ui.home.components.TimeData
import com.fenrivex.bamai.ui.home.components.getHomeBackgroundResource
import com.fenrivex.bamai.ui.home.components.getHomeLogoResource
import com.fenrivex.bamai.ui.measure.PulseResultModel
import com.fenrivex.bamai.ui.measure.PulseWaveformAnalyzer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Every read and write reopens MMKV by PREFS_NAME instead of holding an instance, so records,
 * subscription flag and constitution JSON share one store. The state lists are replaced wholesale
 * on each change, never mutated in place, so Compose observers see a new value every time.
 */
class HomeDataManager(private val context: Context) {
    private val gson = Gson()
    private val userManager = UserManager.getInstance(context)
    /**
     * Read once when the manager is built, so every constitution result made later, mocks
     * included, carries this value even if the user's VIP state changes afterwards.
     */
    private val isVip = userManager.isVipEnabled()

    companion object {
        const val PREFS_NAME = "bamai_pulse_records"
        private const val KEY_PULSE_RECORDS = "pulse_records"
        private const val KEY_SUBSCRIPTION_STATUS = "subscription_status"
        private const val KEY_CONSTITUTIONDATA = "constitutionData"// 体质数据
        private const val TAG = "HomeDataManager"
        // 15 * 60 * 1000 = 900,000 ms; this is the window in which addPulseRecord allows at most
        // two distinct pulse types.
        private const val FIFTEEN_MINUTES_IN_MILLIS = 15 * 60 * 1000L // 15分钟的毫秒数
    }

    /**
     * Seeded from MMKV while the object is constructed, before init runs; after that it changes
     * only through toggleSubscription.
     */
    private val _isSubscribed = mutableStateOf(loadSubscriptionStatus())
    val isSubscribed: State<Boolean> = _isSubscribed

    // 分析结果参数
    private val _pulseAnalysisList = mutableStateOf<List<PulseWaveformAnalyzer.PulseAnalysisResult>>(emptyList())
    val pulseAnalysisList: State<List<PulseWaveformAnalyzer.PulseAnalysisResult>> = _pulseAnalysisList

    private val _recordData = mutableStateOf<List<RecordData>>(emptyList())
    /**
     * Mirrors _pulseRecords one item per record via toRecordData, in the same newest-first order;
     * load, add and delete update both lists together.
     */
    val recordData: State<List<RecordData>> = _recordData

    private val _pulseRecordsByDate = mutableStateOf<List<PulseRecord>>(emptyList())
    /**
     * Holds only the result of the last getPulseRecordsByDate call; adding or deleting records
     * does not refresh it.
     */
    val pulseRecordsByDate: State<List<PulseRecord>> = _pulseRecordsByDate

    private val _pulseRecords = mutableStateOf<List<PulseRecord>>(emptyList())
    val pulseRecords: State<List<PulseRecord>> = _pulseRecords

    private val _currentPulseResult = mutableStateOf<PulseData?>(null)
    /**
     * Null until a record is loaded or added, and reset to null when deletion empties the list;
     * the background, logo and text getters below supply fallbacks for that null.
     */
    val currentPulseResult: State<PulseData?> = _currentPulseResult

    //时辰法令
    private val _currentTimeData = mutableStateOf<TimeData>(getCurrentTimeDataByHour())
    /**
     * Computed once at construction; it moves to the next two-hour period only when refreshData is
     * called.
     */
    val currentTimeData: State<TimeData> = _currentTimeData

    private val _bannerList = mutableStateOf<List<BannerData>>(emptyList())
    val bannerList: State<List<BannerData>> = _bannerList
    /**
     * Any exception from the request, such as a network failure, replaces the list with an empty
     * one rather than keeping the previous banners; being suspend, it must be called from a
     * coroutine.
     */
    suspend fun getBannerList(){
        try {
            val response = ApiHelper.getBanner()
            _bannerList.value = response
        }catch (e: Exception){
            _bannerList.value = emptyList()
        }
    }
    /// 根据年月日获取记录
    fun getPulseRecordsByDate(day:String): List<PulseRecord> {
        // This matches by string prefix, so day must be written in the same format as timeString.
        // The space after the day keeps "2025/7/2" from also matching 2025/7/20-29.
        _pulseRecordsByDate.value = _pulseRecords.value.filter { it.timeString.startsWith("$day ") }
        // Writing the state is a side effect, so composables observing pulseRecordsByDate always
        // show the last date queried here.
        return _pulseRecordsByDate.value
    }
    //计算体质核心参数
    private val _currentConstitution = mutableStateOf<ConstitutionData?>(null)
    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * init; moved below, init would write to it before it is initialized.
     */
    val currentConstitution: State<ConstitutionData?> = _currentConstitution


    /**
     * Records must be loaded first, because both the three-record check and the constitution
     * analysis read _pulseRecords.
     */
    init {
        Log.d(TAG, "Initializing HomeDataManager...") // 初始化HomeDataManager
        loadPulseRecords()
        Log.d(
            TAG,
            "HomeDataManager initialized with ${_pulseRecords.value.size} records"
        ) // 初始化HomeDataManager完成，有${_pulseRecords.value.size}条记录

        //记录达到三条的时候才计算
        // With no saved constitution yet, it is calculated; otherwise the saved one is loaded.
        if (_pulseRecords.value.size >= 3 && MMKV.mmkvWithID(PREFS_NAME).decodeString(KEY_CONSTITUTIONDATA, null) == null) {
                // This needs at least three records (the analysis needs three).
                calculateAndSaveConstitution()
        } else if (_pulseRecords.value.size >= 3) {
            //上次计算的体质结果
            getConstitutionData()
        } else {
            //mock
            _currentConstitution.value = ConstitutionData.mock().copy(isVip = isVip)
        }
    }

    //生成最新的体质核心参数
    private fun calculateAndSaveConstitution() {
        //实现最新体质计算以及保存
        val analyzer = EnhancedConstitutionAnalyzer(context)
        // Records are newest first, so the analyzer receives the results in that order.
        val pulseData = _pulseRecords.value.map { it.pulseResultModel }
        val accurate = analyzer.analyzeConstitution(pulseData)
        // A null, invalid or analysis-less result returns without touching state or storage;
        // during init that leaves _currentConstitution at null.
        if (accurate != null) {
            if(!accurate.isValid || accurate.analysis == null){
                return
            }
            val convertedData = ConstitutionDataAdapter(context).convertToConstitutionData(accurate.analysis,isVip,true)
            _currentConstitution.value = convertedData
            // Saving lets the next start reload this exact result through getConstitutionData
            // without rerunning the analysis, as long as three or more records remain.
            saveConstitutionData(convertedData)
        }
    }

    /**
     * 保存体质核心参数到本地
     */
    private fun saveConstitutionData(convertedData: ConstitutionData) {
        // Gson serializes ConstitutionData by reflection, using field names unless they are
        // annotated, so renaming its fields changes the stored keys and older JSON no longer maps
        // onto them.
        val jsonData = gson.toJson(convertedData)
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        mmkv.encode(KEY_CONSTITUTIONDATA, jsonData)
        Log.d(TAG, "saveConstitutionData: 保存最新体质到本地成功！")

    }

    /**
     * 读取到的上一次的体质核心参数
     */
    private fun getConstitutionData(): ConstitutionData {
        val mmkv  = MMKV.mmkvWithID(PREFS_NAME)
        val jsonData = mmkv.decodeString(KEY_CONSTITUTIONDATA,null)
        // A missing key falls back to a mock with the captured isVip; malformed JSON makes
        // gson.fromJson throw, and nothing here catches it, so the exception reaches init.
        val convertedData = if(jsonData != null){
            gson.fromJson(jsonData, ConstitutionData::class.java)
        }else{
            ConstitutionData.mock().copy(isVip = isVip)
        }
        _currentConstitution.value = convertedData
        return convertedData
    }

    /**
     * 根据当前时间获取对应的时辰五行数据
     */
    private fun getCurrentTimeDataByHour(): TimeData {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        
        // Periods are two hours long and start on odd hours, so each case lists the two hours of
        // one period. 23 and 0 share the period that crosses midnight, and the else branch is
        // reached only by 21 and 22. For example, at 14:30 the hour is 14, which gives
        // "13:00-15:00".
        return when (hour) {
            23, 0 -> TimeData("23:00-01:00", "胆经当令", "睡前泡脚，暖身助入眠", "子时")
            1, 2 -> TimeData("01:00-03:00", "肝经当令", "深度睡眠，养肝血", "丑时")
            3, 4 -> TimeData("03:00-05:00", "肺经当令", "熟睡中，肺部排毒", "寅时")
            5, 6 -> TimeData("05:00-07:00", "大肠经当令", "起床排便，清肠胃", "卯时")
            7, 8 -> TimeData("07:00-09:00", "胃经当令", "早餐时间，养胃气", "辰时")
            9, 10 -> TimeData("09:00-11:00", "脾经当令", "工作学习，健脾胃", "巳时")
            11, 12 -> TimeData("11:00-13:00", "心经当令", "午餐小憩，养心神", "午时")
            13, 14 -> TimeData("13:00-15:00", "小肠经当令", "午后工作，助消化", "未时")
            15, 16 -> TimeData("15:00-17:00", "膀胱经当令", "下午茶时，利水道", "申时")
            17, 18 -> TimeData("17:00-19:00", "肾经当令", "晚餐时间，补肾气", "酉时")
            19, 20 -> TimeData("19:00-21:00", "心包经当令", "散步休闲，护心脏", "戌时")
            else -> TimeData("21:00-23:00", "三焦经当令", "准备睡眠，调三焦", "亥时")
        }
    }
    
    private fun getCurrentTimeString(): String {
        // Produces zero-padded month and day, while measurement times are parsed elsewhere with
        // the unpadded "yyyy/M/d HH:mm".
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        return sdf.format(Date())
    }
    
    // 根据脉象名称获取脉象类型
    private fun getPulseTypeFromString(pulseName: String): PulseType {
        // Checks run top to bottom and the first contained substring wins, so compound names must
        // come before shorter ones. For example, a name containing both 滑数 and 弦滑 maps to
        // HUA_SHU_MAI because 滑数 is tested first. A name matching none of the checks, including an
        // empty one, maps to PING_MAI.
        return when {
            pulseName.contains("平脉") -> PulseType.PING_MAI
            pulseName.contains("洪数") -> PulseType.HONG_SHU_MAI
            
            // 检查复合词（优先于单字）
            pulseName.contains("滑数") -> PulseType.HUA_SHU_MAI
            pulseName.contains("细弱") -> PulseType.XI_RUO_MAI  
            pulseName.contains("细数") -> PulseType.XI_SHU_MAI
            pulseName.contains("涩数") -> PulseType.SE_SHU_MAI
            pulseName.contains("弦滑") -> PulseType.XUAN_HUA_MAI
            pulseName.contains("弦结") -> PulseType.XUAN_JIE_MAI
            pulseName.contains("弦数") -> PulseType.XUAN_SHU_MAI
            pulseName.contains("弱迟") -> PulseType.RUO_CHI_MAI
            
            // 然后是单字（优先级较低，防止误匹配）
            pulseName.contains("数脉") -> PulseType.SHU_MAI  // 特别处理数脉
            pulseName.contains("迟脉") -> PulseType.CHI_MAI  // 特别处理迟脉
            
            else -> PulseType.PING_MAI
        }
    }
    
    /**
     * Limits each 15-minute window to two distinct pulse types. If recent records hold types A and
     * B, an incoming A or B is stored as is. An incoming C is replaced by a copy of a random A or
     * B record that keeps C's measurementTime. With zero or one recent type, any incoming type is
     * kept.
     */
    fun addPulseRecord(incomingPulseResultModel: PulseResultModel) {
        var pulseResultModelToStore = incomingPulseResultModel
        Log.d(TAG, "addPulseRecord called with incoming pulse type: ${incomingPulseResultModel.pulseType}")

        // Taken before the new record is added, so it counts only records already stored.
        val recentDistinctPulseTypes = getRecentPulseTypes() // All distinct pulse types in the last 15 mins from existing records

        Log.d(TAG, "Recent distinct pulse types in last 15 mins: $recentDistinctPulseTypes")

        if (recentDistinctPulseTypes.size >= 2 && !recentDistinctPulseTypes.contains(incomingPulseResultModel.pulseType)) {
            // Third distinct pulse type detected. Replace with full data of one of the existing recent types.

            val allRecentFullRecords = getRecentFullPulseRecords() // Existing records from the last 15 mins
            
            // getRecentFullPulseRecords reads the clock again, so at the window's edge records
            // counted a moment earlier can drop out; the else branch then keeps the incoming data.
            val recordsMatchingExistingTypes = allRecentFullRecords.filter {
                recentDistinctPulseTypes.contains(it.pulseResultModel.pulseType)
            }

            if (recordsMatchingExistingTypes.isNotEmpty()) {
                // random() throws on an empty list, which the isNotEmpty check above rules out.
                val replacementRecord = recordsMatchingExistingTypes.random() // Pick a random full record
                val originalIncomingType = incomingPulseResultModel.pulseType
                val replacedWithType = replacementRecord.pulseResultModel.pulseType
                // Create a new PulseResultModel, copying data from replacementRecord
                // but with the measurementTime of the incoming model.
                pulseResultModelToStore = replacementRecord.pulseResultModel.copy(
                    measurementTime = incomingPulseResultModel.measurementTime
                )
                Log.d(TAG, "Third new pulse type ('${originalIncomingType}') detected. " +
                            "Replacing with data from an existing record with pulse type '${replacedWithType}' " +
                            "(Record ID: ${replacementRecord.id}).")

                Log.e(TAG, "addPulseRecord: 15分钟内只能有两个脉象！！")
            } else {
                Log.w(TAG, "Found >= 2 distinct recent pulse types, but couldn't find corresponding full records to replace with. Using original data.")
            }
        }
        
        // The id is a fresh random UUID, which deleteRecords and getPulseRecordById match on;
        // pulseType is derived again from the name text, not copied from the model.
        val pulseRecord = PulseRecord(
            id = UUID.randomUUID().toString(),
            pulseName = pulseResultModelToStore.pulseType, // Use pulseType from potentially replaced model
            timeString = pulseResultModelToStore.measurementTime, // This will be incoming.measurementTime if replaced
            pulseType = getPulseTypeFromString(pulseResultModelToStore.pulseType), // Based on potentially replaced type
            pulseResultModel = pulseResultModelToStore
        )
        
        Log.d(TAG, "Created new record with ID: ${pulseRecord.id} and pulse type: ${pulseRecord.pulseName}")
        
        // Update the records list
        _pulseRecords.value = listOf(pulseRecord) + _pulseRecords.value
        // Prepending keeps index 0 as the newest record; getLatestPulseRecord, getLatestRecordId
        // and the first() in loadPulseRecords all rely on that order.
        Log.d(TAG, "Updated pulse records list, now has ${_pulseRecords.value.size} records")
        
        // Update the record data list
        _recordData.value = listOf(pulseRecord.toRecordData()) + _recordData.value
        // suggestions below are split on bare commas without trimming, so "a, b" yields "a" and "
        // b"; a missing key gives an empty list, which getSuitableForbiddenTexts shows as "--".
        Log.d(TAG, "Updated record data list, now has ${_recordData.value.size} records")
        
        // Update the current pulse result (also use potentially replaced model for consistency)
        _currentPulseResult.value = PulseData(
            pulseName = pulseResultModelToStore.pulseType,
            pulseFeatures = pulseResultModelToStore.pulseFeatures.joinToString(", "),
            suitable = pulseResultModelToStore.suggestions["suitable"]?.split(",") ?: emptyList(),
            forbidden = pulseResultModelToStore.suggestions["forbidden"]?.split(",") ?: emptyList(),
            timeString = pulseResultModelToStore.measurementTime,
            pulseType = getPulseTypeFromString(pulseResultModelToStore.pulseType)
        )
        
        // Saving comes before the constitution step, so the new record is already stored even if
        // the analysis later throws.
        Log.d(TAG, "About to call savePulseRecords()")
        // Save to storage
        savePulseRecords()
        Log.d(TAG, "savePulseRecords() call completed")
        
        // After saving, check if constitution calculation is needed
        if (_pulseRecords.value.size >= 3) {
            // With three or more records the constitution is recomputed on every add, and the
            // saved JSON is overwritten whenever the analysis gives a valid result.
            Log.d(TAG, "Pulse records count is ${_pulseRecords.value.size}, calculating constitution.")
            calculateAndSaveConstitution()
        } else {
            Log.d(TAG, "Pulse records count is ${_pulseRecords.value.size}, not enough to calculate constitution yet.")
        }
        Log.d(TAG, "测量记录已保存到HomeDataManager")
    }
    
    /**
     * 获取最近15分钟内的脉象类型
     */
    private fun getRecentPulseTypes(): List<String> {
        // Elapsed time is counted back from now, and a record dated ahead of the clock has a
        // negative elapsed time, so it is kept. Times carry only minutes: a record stamped 10:00
        // counts until 10:15:00 and is dropped one millisecond later. The surviving records are
        // reduced to their distinct type strings.
        val currentTime = System.currentTimeMillis()
        // The pattern also accepts zero-padded fields; SimpleDateFormat.parse throws
        // ParseException on text it cannot read, and the catch below turns that into null.
        val timeFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
        
        return _pulseRecords.value
            .mapNotNull { record ->
                try {
                    // 确保 measurementTime 是有效的，并且包含在15分钟内
                    val measurementTime = record.pulseResultModel.measurementTime
                    if (measurementTime.isEmpty()) {
                        Log.w(TAG, "记录 ID ${record.id} 的 measurementTime 为空。")
                        null
                    } else {
                        val startTimeMillis = timeFormat.parse(measurementTime)?.time
                        if (startTimeMillis == null) {
                            Log.e(TAG, "无法解析记录时间: $measurementTime (记录 ID: ${record.id}) 使用格式: ${timeFormat.toPattern()}")
                            null
                        } else {
                            val elapsedTime = currentTime - startTimeMillis
                            if (elapsedTime <= FIFTEEN_MINUTES_IN_MILLIS) {
                                record
                            } else {
                                null // 超过15分钟，过滤掉
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "解析记录时间时发生错误: ${record.pulseResultModel.measurementTime} (记录 ID: ${record.id})", e)
                    null // 解析或计算时发生错误，也过滤掉
                }
            }
            .map { it.pulseResultModel.pulseType }
            .distinct()
    }
    
    /**
     * Gets full PulseRecord objects from the last 15 minutes.
     */
    private fun getRecentFullPulseRecords(): List<PulseRecord> {
        // Uses the same window and parse rules as getRecentPulseTypes, without logging, and
        // returns whole records; the two agree only while these rules stay identical.
        val currentTime = System.currentTimeMillis()
        val timeFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())

        return _pulseRecords.value.filter { record ->
            try {
                val measurementTime = record.pulseResultModel.measurementTime
                if (measurementTime.isEmpty()) {
                    false // Filter out if time is empty
                } else {
                    val startTimeMillis = timeFormat.parse(measurementTime)?.time
                    if (startTimeMillis == null) {
                        false // Filter out if parsing fails
                    } else {
                        val elapsedTime = currentTime - startTimeMillis
                        elapsedTime <= FIFTEEN_MINUTES_IN_MILLIS // Keep if within 15 mins
                    }
                }
            } catch (e: Exception) {
                false // Filter out on any error
            }
        }
    }
    
    /**
     * 从MMKV加载测量记录
     */
    private fun loadPulseRecords() {
        try {
            val mmkv = MMKV.mmkvWithID(PREFS_NAME)
            val jsonString = mmkv.decodeString(KEY_PULSE_RECORDS, null)
            
            Log.d(TAG, "Loading pulse records, JSON exists: ${jsonString != null}")
            
            if (jsonString != null) {
                Log.d(TAG, "JSON length: ${jsonString.length}")
                // The TypeToken carries the generic element type, so Gson builds PulseRecord
                // objects instead of untyped maps.
                val recordListType = object : TypeToken<List<PulseRecord>>() {}.type
                val recordList = gson.fromJson<List<PulseRecord>>(jsonString, recordListType)
                
                _pulseRecords.value = recordList
                _recordData.value = recordList.map { it.toRecordData() }
                
                Log.d(TAG, "Successfully loaded ${recordList.size} pulse records")

                // 如果有测量记录，设置最新一条为当前脉象结果
                if (recordList.isNotEmpty()) {
                    // The saved list is newest first, so first() is the latest measurement;
                    // pulseName and pulseType come from the stored record instead of being derived
                    // again.
                    val latestRecord = recordList.first()
                    _currentPulseResult.value = PulseData(
                        pulseName = latestRecord.pulseName,
                        pulseFeatures = latestRecord.pulseResultModel.pulseFeatures.joinToString(", "),
                        suitable = latestRecord.pulseResultModel.suggestions["suitable"]?.split(",") ?: emptyList(),
                        forbidden = latestRecord.pulseResultModel.suggestions["forbidden"]?.split(",") ?: emptyList(),
                        timeString = latestRecord.timeString,
                        pulseType = latestRecord.pulseType
                    )

                }
            } else {
                Log.d(TAG, "No saved pulse records found")
            }
        } catch (e: Exception) {
            // Any exception, including malformed JSON, removes the stored records, so a parse
            // failure discards the history instead of retrying on the next start.
            Log.e(TAG, "Failed to load pulse records", e)
            // If loading fails, clear corrupted data and start fresh
            val mmkv = MMKV.mmkvWithID(PREFS_NAME)
            mmkv.remove(KEY_PULSE_RECORDS)
            _pulseRecords.value = emptyList()
            _recordData.value = emptyList()
        }
    }
    
    /**
     * 从MMKV加载订阅状态
     */
    private fun loadSubscriptionStatus(): Boolean {
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        // A missing key reads as false.
        return mmkv.decodeBool(KEY_SUBSCRIPTION_STATUS,false)
    }
    
    /**
     * 保存测量记录到MMKV
     */
    private fun savePulseRecords() {
        try {
            // The whole list is rewritten on every save; a failure is only logged, so memory and
            // storage can differ afterwards.
            val jsonString = gson.toJson(_pulseRecords.value)
            val mmkv = MMKV.mmkvWithID(PREFS_NAME)
            mmkv.encode(KEY_PULSE_RECORDS, jsonString)
            Log.d(TAG, "Successfully saved ${_pulseRecords.value.size} pulse records")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save pulse records", e)
        }
    }
    
    /**
     * 保存订阅状态到MMKV
     */
    private fun saveSubscriptionStatus() {
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        mmkv.encode(KEY_SUBSCRIPTION_STATUS,_isSubscribed.value)
    }
    
    /**
     * 删除多个测量记录
     */
    fun deleteRecords(recordIds: List<String>) {
        try {
            // 从记录列表中移除要删除的记录
            _pulseRecords.value = _pulseRecords.value.filterNot { recordIds.contains(it.id) }
            _recordData.value = _recordData.value.filterNot { recordIds.contains(it.id) }
            
            // 如果所有记录都被删除，清空当前脉象结果
            if (_pulseRecords.value.isEmpty()) {
                _currentPulseResult.value = null
            } else {
                // 如果当前显示的脉象结果被删除了，显示最新的一条记录
                val currentResult = _currentPulseResult.value
                // PulseData carries no id, so the current result is matched by time text and name;
                // if a remaining record shares both, the shown result stays.
                if (currentResult != null && _pulseRecords.value.none {
                        it.timeString == currentResult.timeString &&
                        it.pulseName == currentResult.pulseName
                    }) {
                    // Index 0 is the newest remaining record, so the display falls back to the
                    // latest measurement.
                    val latestRecord = _pulseRecords.value.firstOrNull()
                    _currentPulseResult.value = latestRecord?.let {
                        PulseData(
                            pulseName = it.pulseName,
                            pulseFeatures = it.pulseResultModel.pulseFeatures.joinToString(", "),
                            suitable = it.pulseResultModel.suggestions["suitable"]?.split(",") ?: emptyList(),
                            forbidden = it.pulseResultModel.suggestions["forbidden"]?.split(",") ?: emptyList(),
                            timeString = it.timeString,
                            pulseType = getPulseTypeFromString(it.pulseName)
                        )
                    }
                }
            }
            

            
            // The save runs only after both lists and the current result are updated; an exception
            // anywhere before it skips the save and is only logged.
            savePulseRecords()
            Log.d(TAG, "Successfully deleted ${recordIds.size} records")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete records", e)
        }
    }

    
    /**
     * 获取所有测量记录
     */
    fun getAllPulseRecords(): List<PulseRecord> {
        // Adds and deletes assign a new list rather than changing this one, so the returned
        // snapshot does not change under the caller.
        return _pulseRecords.value
    }

    /**
     * 获取脉象背景图片资源
     */
    fun getHomeBgResource(): Int {
        val pulseData = _currentPulseResult.value
        // With no current result, PulseType.NONE selects the resource.
        return getHomeBackgroundResource(pulseData?.pulseType ?: PulseType.NONE)
    }

    /**
     * 获取脉象Logo图片资源
     */
    fun getPulseLogoResource(): Int {
        val pulseData = _currentPulseResult.value
        return getHomeLogoResource(pulseData?.pulseType ?: PulseType.NONE)
    }

    fun getPulseRecordById(id:String): PulseRecord? {
        // Linear scan; returns null when no record has this id.
        return _pulseRecords.value.find { it.id == id }
    }
    /**
     * 获取最新记录
     */
    fun getLatestPulseRecord(): PulseRecord? {
        return _pulseRecords.value.firstOrNull()
    }
    
    /**
     * 获取最新记录的ID
     */
    fun getLatestRecordId(): String? {
        return _pulseRecords.value.firstOrNull()?.id
    }
    
    /**
     * 获取脉象类型文本
     */
    fun getPulseResultText(): String {
        // Falls back to a placeholder text when there is no current result.
        return _currentPulseResult.value?.pulseName ?: "暂无数据"
    }
    
    /**
     * 获取测量时间文本
     */
    fun getPulseTimeText(): String {
        return _currentPulseResult.value?.timeString ?: "--"
    }
    
    /**
     * 获取脉象描述
     */
    fun getPulseDescription(): String {
        if (_recordData.value.isNotEmpty()) {
            // The features fallback applies only when records exist but no current result is set.
            return _currentPulseResult.value?.pulseFeatures ?: "脉搏藏在深处，轻按不应，重按始得。多见于里证（邪气在脏腑），如气滞、血瘀、寒证、水湿停滞等"
        }
        return "暂时还没有数据哦，点击上方按钮，获取您的第一份脉象说明"
    }
    
    /**
     * 获取宜忌文本
     */
    fun getSuitableForbiddenTexts(): Pair<String, String> {
        // Both lists must be non-empty, or the pair is two dashes. Otherwise one item of each is
        // picked at random on every call, so each recomposition can show different advice.
        val pulseData = _currentPulseResult.value
        if (pulseData == null || pulseData.suitable.isEmpty() || pulseData.forbidden.isEmpty()) {
            // 没有宜忌数据时显示--
            return Pair("--", "--")
        }
        
        // 随机选择一个宜和忌
        val randomSuitable = pulseData.suitable.randomOrNull() ?: "--"
        val randomForbidden = pulseData.forbidden.randomOrNull() ?: "--"
        
        return Pair(randomSuitable, randomForbidden)
    }


    fun toggleSubscription() {
        // Flips in memory first so observers update, then persists the new value immediately.
        _isSubscribed.value = !_isSubscribed.value
        saveSubscriptionStatus()
    }


    fun hasData(): Boolean {
        return _recordData.value.isNotEmpty()
    }


    fun hasDataByDate(data: String): Boolean {
        // Uses the same day-plus-space prefix rule as getPulseRecordsByDate, stops at the first
        // match and leaves pulseRecordsByDate untouched.
        for (record in _pulseRecords.value) {
            if (record.timeString.startsWith("$data ")) {
                return true
            }
        }
        return false
    }


    /**
     * Only the time period is refreshed; records, current result and constitution are untouched.
     */
    fun refreshData() {
        // 实现数据刷新逻辑
        _currentTimeData.value = getCurrentTimeDataByHour()
    }
}

/**
 * 应用唯一的 HomeDataManager，由 BamaiApplication 启动时创建
 */
lateinit var homeDataManager: HomeDataManager
    /**
     * The setter is private to this file, so only initializeHomeDataManager assigns it; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    private set

/**
 * A second call replaces the instance and rereads storage; anyone still holding the old instance
 * keeps its old state.
 */
fun initializeHomeDataManager(context: Context) {
    homeDataManager = HomeDataManager(context)
}

/**
 * The property's JVM getter is already named getHomeDataManager, so this function needs another
 * JVM name to avoid a signature clash; from Kotlin both return the same instance.
 */
@JvmName("requireHomeDataManager")
fun getHomeDataManager(): HomeDataManager = homeDataManager
