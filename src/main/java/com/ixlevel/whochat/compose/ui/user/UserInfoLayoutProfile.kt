/*
 * Renders a user profile page in Jetpack Compose: a clickable avatar header followed by grouped
 * cards of labelled rows. UserInfoLayoutProfile reads a UserDetailUiModel from an optional
 * MutableState, draws the avatar, then walks layoutList, giving each group its own rounded card
 * and handing every card model to ProfileLayout. ProfileLayout chooses a row style from the card's
 * placeHolder and reads the row's content from the card's value state, casting it to the type that
 * style expects. Clicks leave this code only through callbacks: the avatar calls onSelect, and an
 * address row passes its area ids to onSubValueChange.
 */
package com.ixlevel.whochat.compose.ui.user

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res2.ColorRes
import app.res2.DrawableIds
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.UserAddressInfoData
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.data.network.response.UserStructure
import com.ixlevel.whochat.ui.uimodel.UserDetailCardUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel

/**
 * Draws one labelled row of a profile card. The row's content comes from model.value.value, whose
 * expected type depends on the branch taken: a list of UserStructure, a UserAddressInfoData, or a
 * String.
 */
@Composable
private fun ProfileLayout(
    modifier:Modifier = Modifier,
    model: UserDetailCardUiModel,
    onValueChange: (String) -> Unit = {},
    onAddressSelect: ((String?) -> Unit)? = null
){
    // The first character of placeHolder is dropped before matching, so "#address" selects the
    // address branch. A null placeHolder gives null, which matches no branch and falls to the
    // plain text row.
    when(model.placeHolder?.drop(1)){
        "userStructures" ->{
            Row(modifier = modifier.padding(horizontal = 12.dp, vertical = 16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = modifier
                        .fillMaxWidth()
                        .weight(1.0f), text = model.label.orEmpty(),
                    style = TextStyle(
                        color = colorResource(id = ColorRes.textPrimary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                    )
                )
                // A value that is not a List becomes null here, and orEmpty below then draws no
                // structure rows while still showing the label.
                val list = model.value.value as? List<*>
                Column(modifier = modifier.padding(start = 16.dp).fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                    // Items that are not UserStructure are skipped, but they still advance the
                    // index. So if item 0 is skipped, the first drawn row still gets 16dp of top
                    // padding.
                    list.orEmpty().forEachIndexed { index, item ->
                        val topPadding = if(index == 0) 0.dp else 16.dp
                        (item as? UserStructure)?.let {userStructure->
                            val key = userStructure.deepAbsoluteNamePath
                            // Takes the path segment before the first slash as the title, so
                            // "Sales/East/Team 2" shows "Sales" above the full path. A path with
                            // no slash shows the same text twice.
                            val firstKey = key.split("/").firstOrNull() ?: ""
                            Row(modifier = Modifier
                                .padding(top = topPadding)
                                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
                                Column(modifier = Modifier.fillMaxWidth().weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    Text(modifier = modifier.defaultMinSize(minWidth = 30.dp), text = firstKey, style = TextStyle( color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W400,))
                                    Text(modifier = modifier.defaultMinSize(minWidth = 30.dp), text = key, style = TextStyle( color = colorResource(id = ColorRes.textSecondary), fontSize = 14.sp, fontWeight = FontWeight.W400,))
                                }
                                Image(painter = painterResource(id = DrawableIds.structureIcon), contentDescription =  null,Modifier.size(16.dp))
                            }
                        }
                    }
                }
            }
        }
        "address" -> {
            Row(modifier = modifier.padding(horizontal = 12.dp, vertical = 16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(modifier = modifier.fillMaxWidth().weight(1.0f), text = model.label.orEmpty(), style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W400,))
                // A null value shows the fixed placeholder string. A non-null value that is not
                // UserAddressInfoData, or one whose address is null, shows an empty string
                // instead.
                val text = model.value.value?.run {
                    (this as? UserAddressInfoData)?.address.orEmpty()
                } ?: "\u8bf7\u9009\u62e9"
                Row(modifier = modifier
                    .padding(start = 16.dp)
                    .defaultMinSize(minWidth = 30.dp)
                    .clickable {
                        // The value is read when the click happens, not when the row was drawn, so
                        // the callback gets the current area ids. It passes null when no address
                        // is set, and the click does nothing when onAddressSelect is null.
                        val item = model.value.value as? UserAddressInfoData
                        onAddressSelect?.invoke(item?.areaIds)
                    }
                    , verticalAlignment = Alignment.CenterVertically){
                    Text(text = text, style = TextStyle( color = colorResource(id = ColorRes.textSecondary), fontSize = 16.sp, fontWeight = FontWeight.W400,))
                    Image(modifier = Modifier
                        .padding(6.dp)
                        .size(20.dp), painter = painterResource(id = DrawableIds.addressIcon), contentDescription = null)
                }
            }
        }
        "assets" -> {

        }
        else -> {
            // Fallback row for any other placeHolder. The value is shown only when it is a String;
            // any other type is drawn as empty text.
            Row(modifier = modifier.padding(horizontal = 12.dp, vertical = 16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = modifier
                    .fillMaxWidth()
                    .weight(1f),
                    text = model.label.orEmpty(),
                    style = TextStyle( color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W400,))
                Text(
                    modifier = modifier
                        .padding(start = 16.dp)
                        .defaultMinSize(minWidth = 30.dp)
                        .clickable {
                        },
                    text = (model.value.value as? String).orEmpty(),
                    style = TextStyle(
                        color = colorResource(id = ColorRes.textSecondary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                    )
                )
            }
        }
    }
}
/**
 * Entry point for the profile screen. With a null state, or a state holding null, it draws only
 * the page background: no avatar and no cards.
 */
@Composable
fun UserInfoLayoutProfile(
    modifier:Modifier = Modifier,
    state: MutableState<UserDetailUiModel?>? = null,
    onAction1: () -> Unit = {},
    onAction2: () -> Unit = {},
    onAction3: () -> Unit = {},
    onAction4: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    onSubValueChange: (String?) -> Unit = {},
    onSelect: (UserDetailUiModel?) -> Unit = {},
){
    val cardLayoutProfiles = state?.value
    Column(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = ColorRes.pageBackground))
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar box exists only when a model is present, so onSelect is never called with
        // null from here even though its parameter type allows it.
        cardLayoutProfiles?.let {
            Box(
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .size(112.dp)
                    .clickable {
                        onSelect(cardLayoutProfiles)
                    },
                contentAlignment = Alignment.TopStart
            ){
                // The UserInfo is built directly from the model's uid, name, phone, bucketName and
                // objKey fields, with null as its third argument, so the avatar shows whatever
                // those fields hold.
                AvatarImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(3.dp, Color.White, CircleShape), uid = it.uid, source = UserInfo(it.uid, it.name, null, it.phone, it.bucketName, it.objKey))
                // The badge is aligned to the bottom-end corner of the 112dp box and overlaps the
                // circular avatar border.
                Image(painter = painterResource(id = DrawableIds.avatarBadge), contentDescription = null, modifier = Modifier
                    .padding()
                    .size(32.dp)
                    .align(Alignment.BottomEnd))
            }
        }

        // toList copies layoutList into a new list before iterating. A missing model or a null
        // layoutList gives an empty list, so no cards are drawn.
        val mergeList = cardLayoutProfiles?.layoutList?.toList() ?: arrayListOf()
        // Logs only how many groups were found, which helps tell an empty layoutList apart from a
        // missing model.
        Log.d("zzz","cardLayoutProfiles:"+mergeList.size)
        // Each group becomes one rounded card. Every card after the first gets 12dp of top
        // spacing, so three groups produce gaps of 0, 12 and 12dp.
        mergeList?.forEachIndexed { index, groupList ->
            Column(modifier = Modifier
                .padding(top = if(index == 0) 0.dp else 12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = ColorRes.cardBackground), RoundedCornerShape(8.dp))
                .padding(vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                // A null group still draws an empty card background, because the Column above is
                // created before this null check. onSubValueChange is passed in as the
                // address-selection callback.
                groupList?.forEach {card->
                    ProfileLayout(model = card, onValueChange = onValueChange, onAddressSelect = onSubValueChange)
                }
            }
        }
    }
}
