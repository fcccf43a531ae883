/*
 * Contract through which the form module asks the data module to submit feedback.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import java.io.File;
import java.util.List;

public interface IFeedbackDataFun {

	void submitFeedback(String content, List<File> imgFiles, String email);
}
