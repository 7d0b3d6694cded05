<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="MDUP students"/><c:set var="list" value="mdupstudentlist"/><c:set var="search" value="search"/>
<c:set var="edit" value="mdupstudentedit"/><c:set var="key" value="personid"/>
<c:set var="fields" value="cwl,firstname,lastname,studentno,site,gradyear,program,medyear,active"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/list.jspf" %>
