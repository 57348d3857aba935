package app.message;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Parse object stored in the "Report" class
 * <p/>
 */
@ParseClassName("Report")
public class Report extends ParseObject{
	
	public Report() {
		// "_Automatic" takes the class name "Report" from the annotation.
		super("_Automatic");
	}
	
	public static ParseQuery<Report> getQuery() {
        return new ParseQuery<Report>(Report.class);
      }
	
}
