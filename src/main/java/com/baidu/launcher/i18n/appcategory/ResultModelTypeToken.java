/*
 * Gson TypeToken that supplies the BdResultModel type when CategoryFetchTask parses the category
 * response.
 */
package com.baidu.launcher.i18n.appcategory;

import com.baidu.launcher.i18n.model.BdResultModel;
import com.google.gson.reflect.TypeToken;

final class ResultModelTypeToken extends TypeToken<BdResultModel> {
    ResultModelTypeToken(AppCategoryManager manager) {
    }
}
