/*
 * Gson type token used to turn the app category response into a BdResultModel.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.model.BdResultModel;
import com.google.gson.reflect.TypeToken;

/**
 * Type of the parsed response model.
 */
final class AppCategoryResultType extends TypeToken<BdResultModel> {

    AppCategoryResultType(AppCategoryRequest request) {
    }
}
