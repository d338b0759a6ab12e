package app.iso.screenrecorder.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.ScaleAndRotateTransformation
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.TextOverlay
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context
        get() = getApplication<Application>().applicationContext

    // LiveData para observar el resultado de la edición
    private val _videoEditedUri = MutableLiveData<Uri?>()
    val videoEditedUri: LiveData<Uri?> = _videoEditedUri

    // SharedFlow para eventos de error
    private val _errorEvent = MutableSharedFlow<String>()
    /**
     * The flow has no replay or buffer, so an error emitted while nobody collects is dropped.
     */
    val errorEvent: SharedFlow<String> = _errorEvent

    // --- Lógica para Deshacer/Rehacer ---

    // Historial de versiones del video. Empezará con la URI del video original.
    private val _history = MutableStateFlow<List<Uri>>(emptyList())
    val history: StateFlow<List<Uri>> = _history

    // Controla si se está procesando un video para bloquear la UI
    private val _isProcessing = MutableStateFlow(false)
    val isProcessing: StateFlow<Boolean> = _isProcessing


    // Posición actual en el historial. "0" será siempre el video original sin cambios.
    private val _currentIndex = MutableStateFlow(0)
    val currentIndex: StateFlow<Int> = _currentIndex

    // Se necesita un estado para saber si se puede deshacer o rehacer
    fun canUndo(): Boolean = _currentIndex.value > 0
    /**
     * With an empty history lastIndex is -1, so this is false.
     */
    fun canRedo(): Boolean = _currentIndex.value < _history.value.lastIndex

    // Función para inicializar el historial con el video que se carga en el editor
    fun setInitialUri(uri: Uri) {
        // Only the first call takes effect, so reloading can't wipe an existing history.
        if (_history.value.isEmpty()) {
            _history.value = listOf(uri)
            _currentIndex.value = 0
        }
    }

    // Función para registrar un nuevo estado después de una edición
    fun addEditResult(uri: Uri) {
        // Drops every entry after the current index before appending, so a new edit discards any
        // redo branch and deletes its cached files. For example, with history [A, B, C] at index 1,
        // adding D gives [A, B, D] at index 2.
        val currentList = _history.value.take(_currentIndex.value + 1)
        _history.value.drop(currentList.size).forEach { it.path?.let { path -> File(path).delete() } }
        _history.value = currentList + uri
        _currentIndex.value = _history.value.lastIndex
    }

    fun undo(): Uri? {
        if (canUndo()) {
            // Index 0 is never passed, so the original stays reachable. Returns null when there is
            // nothing to undo.
            _currentIndex.value--
            return _history.value[_currentIndex.value]
        }
        return null
    }

    fun redo(): Uri? {
        if (canRedo()) {
            // Returns null when the index is already at the newest entry.
            _currentIndex.value++
            return _history.value[_currentIndex.value]
        }
        return null
    }

    /**
     * More than one entry means at least one export succeeded, even if it has since been undone.
     */
    fun hasEdits(): Boolean = _history.value.size > 1

    // Devuelve el video actual del historial
    fun getCurrentUri(): Uri {
        val currentList = _history.value
        val index = currentIndex.value
        // The index is checked because it starts at 0 while the history is still empty. Uri.EMPTY
        // then tells callers there is no video.
        return if (index >= 0 && index < currentList.size) {
            currentList[index]
        } else {
            Uri.EMPTY
        }
    }

    private fun getCacheFile(): String {
        // Each edit writes a new uniquely named file in the cache dir, so earlier versions stay on
        // disk for undo and redo. The prefix is always longer than the 3 characters createTempFile
        // requires.
        val outputFile = File.createTempFile("edit_${System.currentTimeMillis()}", ".mp4", context.cacheDir)
        return outputFile.absolutePath
    }

    fun trimVideo(startMs: Long, endMs: Long) {
        val currentVideoUri = getCurrentUri() // Usamos siempre el video actual
        if (currentVideoUri == Uri.EMPTY) {
            viewModelScope.launch {
                _errorEvent.emit("There is no video to edit.")}
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Set before the export starts and cleared only in the listener, so it stays true for
            // the whole export.
            _isProcessing.value = true
            val outputFile = getCacheFile()

            val clippingConfig = MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startMs)
                .setEndPositionMs(endMs)
                .build()

            val mediaItem = MediaItem.Builder().setUri(currentVideoUri)
                .setClippingConfiguration(clippingConfig)
                .build()

            // Trim optimization can avoid re-encoding most of the clip when only cutting. startMs
            // and endMs are relative to the current version, not the original.
            val transformer = Transformer.Builder(context)
                .experimentalSetTrimOptimizationEnabled(true)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, result: ExportResult) {
                        // Only a successful export adds to the history. On error the history and
                        // index stay unchanged.
                        val newUri = Uri.fromFile(File(outputFile))
                        // postValue can be called from any thread, and the observer receives the
                        // value later on the main thread.
                        _videoEditedUri.postValue(newUri)
                        addEditResult(newUri) // Añadimos el resultado al historial
                        _isProcessing.value = false // Terminamos de procesar
                    }
                    override fun onError(composition: Composition, result: ExportResult, exception: ExportException) {
                        _videoEditedUri.postValue(null)
                        _isProcessing.value = false // También terminamos de procesar si hay error
                        // emit suspends, so callbacks launch a coroutine to send the error instead
                        // of emitting directly.
                        viewModelScope.launch {_errorEvent.emit("Error cropping video: ${exception.message}")
                        }
                    }
                })
                .build()

            // start runs on Main because a Transformer built off a Looper thread uses the main
            // Looper, and it must be called on that thread. Its listener callbacks arrive there
            // too, so addEditResult and the flow updates run on the main thread.
            withContext(Dispatchers.Main) { transformer.start(mediaItem, outputFile) }
        }
    }

    fun removeAudio() {
        val currentVideoUri = getCurrentUri() // Usamos siempre el video actual
        if (currentVideoUri == Uri.EMPTY) {
            viewModelScope.launch {_errorEvent.emit("There is no video to edit.")
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _isProcessing.value = true
            val outputFile = getCacheFile()
            val mediaItem = MediaItem.Builder().setUri(currentVideoUri).build()
            // The output keeps only the video track. Later edits start from this silent version.
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setRemoveAudio(true)
                .build()

            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        val newUri = Uri.fromFile(File(outputFile))
                        _videoEditedUri.postValue(newUri)
                        addEditResult(newUri) // Añadimos el resultado al historial
                        _isProcessing.value = false
                    }
                    override fun onError(composition: Composition, exportResult: ExportResult, exception: ExportException) {
                        _videoEditedUri.postValue(null)
                        _isProcessing.value = false
                        viewModelScope.launch {_errorEvent.emit("Error removing audio from video: ${exception.message}")
                        }
                    }
                })
                .build()

            withContext(Dispatchers.Main) { transformer.start(editedMediaItem, outputFile) }
        }
    }

    fun addBackgroundAudio(audioUri: Uri) {
        val currentVideoUri = getCurrentUri()
        if (currentVideoUri == Uri.EMPTY) {
            viewModelScope.launch { _errorEvent.emit("There is no video to edit.") }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _isProcessing.value = true
            val outputFile = getCacheFile()

            val videoMediaItem = MediaItem.Builder().setUri(currentVideoUri).build()
            // Removing the video's own audio leaves the looping track as the only sound in the
            // output.
            val videoEditedItem = EditedMediaItem.Builder(videoMediaItem)
                .setRemoveAudio(true) // Importante: quitar el audio al video original
                .build()

            val newAudioMediaItem = MediaItem.fromUri(audioUri)
            val newAudioEditedItem = EditedMediaItem.Builder(newAudioMediaItem).build()

            val videoSequence = EditedMediaItemSequence.Builder(videoEditedItem).build()
            // Looping repeats the new audio to cover the video's length. The video sequence
            // doesn't loop, so it sets where the export ends.
            val audioSequence = EditedMediaItemSequence.Builder(newAudioEditedItem)
                .setIsLooping(true)
                .build()

            // Componemos la secuencia final con ambas pistas.
            val composition = Composition.Builder(videoSequence, audioSequence).build()

            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        val newUri = Uri.fromFile(File(outputFile))
                        _videoEditedUri.postValue(newUri)
                        addEditResult(newUri)
                        _isProcessing.value = false
                    }
                    override fun onError(composition: Composition, exportResult: ExportResult, exception: ExportException) {
                        _videoEditedUri.postValue(null)
                        _isProcessing.value = false
                        viewModelScope.launch { _errorEvent.emit("Error removing audio from video: ${exception.message}") }
                    }
                })
                .build()

            // Iniciar el Transformer con la composición.
            withContext(Dispatchers.Main) {

                transformer.start(composition, outputFile)
            }
        }
    }

    fun rotateVideo() {
        val currentVideoUri = getCurrentUri()
        if (currentVideoUri == Uri.EMPTY) {
            viewModelScope.launch {_errorEvent.emit("There is no video to edit.")
            }
            return
        }

        // Actualizar el estado interno después de calcular la nueva rotación
        currentRotationDegrees = (currentRotationDegrees + 90f)

        // Mantener el valor dentro del rango de 0 a 360 grados
        currentRotationDegrees = currentRotationDegrees % 360

        // The current version already carries the earlier turns, so each export turns it by a
        // further 90 degrees.
        viewModelScope.launch(Dispatchers.IO) {
            _isProcessing.value = true
            val outputFile = getCacheFile()

            val mediaItem = MediaItem.fromUri(currentVideoUri)

            val rotateEffect = ScaleAndRotateTransformation.Builder()
                .setRotationDegrees(90f)
                .build()

            // The first list holds audio processors and the second holds video effects, so only
            // the video frames change here.
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setEffects(Effects(emptyList(), listOf(rotateEffect)))
                .build()

            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, result: ExportResult) {
                        val newUri = Uri.fromFile(File(outputFile))
                        _videoEditedUri.postValue(newUri)
                        addEditResult(newUri)
                        _isProcessing.value = false
                    }

                    override fun onError(composition: Composition, result: ExportResult, exception: ExportException) {
                        _videoEditedUri.postValue(null)
                        _isProcessing.value = false
                        viewModelScope.launch {_errorEvent.emit("Error rotating video: ${exception.message}")
                        }
                    }
                })
                .build()

            withContext(Dispatchers.Main) { transformer.start(editedMediaItem, outputFile) }
        }
    }

    /**
     * Counts the turns asked for as 0, 90, 180 or 270, independent of the history index; the export
     * does not read it.
     */
    private var currentRotationDegrees: Float = 0f

    /**
     * position is "topLeft", "topRight", "bottomLeft" or "bottomRight", and any other value falls
     * back to top-left. The same anchor on background and overlay puts the text's corner on the
     * frame's corner, with the text scaled to 0.3.
     */
    fun applyTextOverlay(text: String, position: String) {
        val currentVideoUri = getCurrentUri()
        if (currentVideoUri == Uri.EMPTY) {
            viewModelScope.launch {
                _errorEvent.emit("There is no video to edit.") }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _isProcessing.value = true
            val outputFile = getCacheFile()
            val inputMediaItem = MediaItem.fromUri(currentVideoUri)

            // 1. Crear el SpannableString (letra blanca y sombra negra)
            val overlayText = SpannableString(text)
            // Both spans cover the whole text. Empty text gets zero-length spans and draws
            // nothing.
            overlayText.setSpan(ForegroundColorSpan(Color.WHITE), 0, overlayText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            overlayText.setSpan(object : CharacterStyle() {
                override fun updateDrawState(tp: TextPaint) {
                    // Shadow blur radius is 8 px, offset 4 px right and 4 px down.
                    tp.setShadowLayer(8f, 4f, 4f, Color.BLACK)
                }
            }, 0, overlayText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 2. Definir la esquina de destino.
            // Coordenadas normalizadas de -1.0 a 1.0.
            val (anchorX, anchorY) = when (position) {
                "topLeft" -> Pair(-1f, 1f)
                "topRight" -> Pair(1f, 1f)
                "bottomLeft" -> Pair(-1f, -1f)
                "bottomRight" -> Pair(1f, -1f)
                else -> Pair(-1f, 1f) // Posición por defecto
            }

            // 3. Crear la configuración de anclaje.
            // El ancla del fondo y la del overlay se colocan en la misma esquina.
            val overlaySettings = StaticOverlaySettings.Builder()
                .setBackgroundFrameAnchor(anchorX, anchorY)
                .setOverlayFrameAnchor(anchorX, anchorY)
                .setScale(0.3f, 0.3f)
                .build()

            // 4. Creamos el TextOverlay usando el método de fábrica.
            val textOverlay = TextOverlay.createStaticTextOverlay(
                overlayText,
                overlaySettings
            )

            // 5. Aplicar el overlay como efecto de video.
            val overlayEffect = OverlayEffect(listOf(textOverlay))
            val editedMediaItem = EditedMediaItem.Builder(inputMediaItem)
                .setEffects(Effects(emptyList(), listOf(overlayEffect)))
                .build()

            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        val newUri = Uri.fromFile(File(outputFile))
                        _videoEditedUri.postValue(newUri)
                        addEditResult(newUri)
                        _isProcessing.value = false
                    }
                    override fun onError(composition: Composition, exportResult: ExportResult, exception: ExportException) {
                        _videoEditedUri.postValue(null)
                        _isProcessing.value = false
                        viewModelScope.launch { _errorEvent.emit("Error applying text: ${exception.message}") }
                    }
                })
                .build()

            withContext(Dispatchers.Main) { transformer.start(editedMediaItem, outputFile) }
        }
    }
}
