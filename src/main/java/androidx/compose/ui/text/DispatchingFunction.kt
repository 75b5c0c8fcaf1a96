/*
 * Serves as one single-argument function object whose body is fixed by the id given at
 * construction. Ids 0 to 15 pass the untyped argument to local helpers. Ids 16 to 28 cast it to
 * the type that font, text-field, tooling or calendar helpers expect. Any other id treats the
 * argument as a list of serializers and wraps its first element in a TypeArgumentSerializer. An
 * argument of the wrong type makes the cast throw ClassCastException.
 */
package androidx.compose.ui.text

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.ViewInfo

import com.fenrivex.bamai.ui.calendar.onDateChange
import com.fenrivex.bamai.ui.calendar.onDateClick
import com.fenrivex.bamai.ui.calendar.onDateSelected

import java.time.LocalDate

import kotlinx.serialization.KSerializer

import serializers.TypeArgumentSerializer

// Dispatches to one of several single-argument lambda bodies selected by [id].
class DispatchingFunction(@JvmField val id: Int) : (Any?) -> Any? {
  /**
   * Each branch assigns the result exactly once, and that value is returned as is, including null.
   */
  override fun invoke(p1: Any?): Any? {
    val result: Any?
    when (id) {
        0 -> result = I(p1)
        1 -> result = K(p1)
        2 -> result = C(p1)
        3 -> result = h(p1)
        4 -> result = r(p1)
        5 -> result = x(p1)
        6 -> result = t(p1)
        7 -> result = s(p1)
        8 -> result = R(p1)
        9 -> result = z(p1)
        10 -> result = H(p1)
        11 -> result = f(p1)
        12 -> result = q(p1)
        13 -> result = e(p1)
        14 -> result = c(p1)
        15 -> result = a(p1)
        16 -> result = FontFamilyResolverImpl.c(p1 as TypefaceResult.Immutable)
        17 -> result = FontFamilyResolverImpl.b(p1 as TypefaceResult.Immutable)
        18 -> result = FontListFontFamilyTypefaceAdapter.a(p1 as TypefaceRequest)
        19 -> result = TextFieldValue.b(p1)
        // Ids 20 and 24 both call a function named c; the casts to Pair and to ViewInfo select
        // different overloads.
        20 -> result = androidx.compose.ui.tooling.c(p1 as Pair<*, *>)
        21 -> result = androidx.compose.ui.tooling.e(p1 as ViewInfo)
        22 -> result = androidx.compose.ui.tooling.d(p1 as ViewInfo)
        23 -> result = androidx.compose.ui.tooling.a(p1 as ViewInfo)
        24 -> result = androidx.compose.ui.tooling.c(p1 as ViewInfo)
        25 -> result = androidx.compose.ui.tooling.b(p1 as ViewInfo)
        26 -> result = onDateClick(p1 as LocalDate)
        27 -> result = onDateSelected(p1 as LocalDate)
        28 -> result = onDateChange(p1 as LocalDate)
        else -> {
      // Only the first serializer is used; an empty list makes first() throw
      // NoSuchElementException.
      val argSerializers: List<*> = p1 as List<*>
      result = TypeArgumentSerializer(argSerializers.first() as KSerializer<*>)
    }
    }
    return result
  }
}
