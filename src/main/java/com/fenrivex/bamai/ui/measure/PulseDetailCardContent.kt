/*
 * Renders one titled advice card whose body depends on membership: members see the text content,
 * while others see a lock image with an overlaid prompt that calls startSubscribe when tapped. All
 * inputs arrive through the constructor, so the same instance renders identically on each
 * recomposition as long as those values stay the same. invoke must be called from composable code.
 * The icon is a drawable resource id that painterResource resolves for the header.
 */
package com.fenrivex.bamai.ui.measure

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * The content of an advice card: a card's column content calls invoke with its ColumnScope.
 */
internal class PulseDetailCardContent(
    private val isVip: Boolean,
    private val content: String,
    private val context: Context,
    private val icon: Int,
    private val title: String
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // The container color's alpha byte is 0x0F, about 15/255 or 6% opacity, so the card is
        // nearly transparent over whatever is behind it, while the 1 dp border uses a fully opaque
        // tone.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
            border = BorderStroke(1.dp, Color(0xFFF0E9E1)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header row holds the icon and the bold title, vertically centred so the 18
                // dp icon lines up with the 16 sp text.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A null contentDescription makes accessibility services treat the icon as
                    // decorative, so the title text carries the meaning.
                    Image(
                        painter = painterResource(id = icon),
                        modifier = Modifier.size(18.dp),
                        contentDescription = null
                    )
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 5.dp),
                        color = Color(0xFF333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                if (isVip) {
                    // An empty content string is replaced by fixed placeholder text, so members
                    // never see a blank area under the header; a non-empty string is shown as is.
                    Text(
                        text = content.ifEmpty { "暂无建议" },
                        modifier = Modifier
                            .padding(top = 15.dp),
                        color = Color(0xFF333333),
                        fontSize = 14.sp,
                    )
                } else {
                    // Non-members see a locked placeholder that opens the subscription screen
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { startSubscribe(context) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The lock artwork fills the box width and sets its height; the prompt row
                        // is then drawn on top of it because Box stacks later children above
                        // earlier ones.
                        Image(
                            painter = painterResource(id = R.drawable.icon_ysjy_lock),
                            modifier = Modifier.fillMaxWidth(),
                            contentDescription = null
                        )
                        // align(Alignment.Center) overrides the box's TopStart alignment for this
                        // child only.
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.con_lock),
                                contentDescription = null
                            )
                            // The prompt text sits 6 dp from the lock glyph and has no click
                            // handler of its own, so taps on it reach the enclosing Box.
                            Text(
                                text = "解锁专属养生方案",
                                modifier = Modifier.padding(start = 6.dp),
                                color = Color(0xFF333333),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }
        }
    }
}
