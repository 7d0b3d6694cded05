<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="${ReportTitle}"/><c:set var="edit" value="mdupuseredit"/><c:set var="key" value="personid"/>
<c:set var="fields" value="cwl,firstname,lastname,site,year1,year2,year3,year4,common,active"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<c:set var="rows" value="${ItemList}"/>
<%@ include file="WEB-INF/jspf/table.jspf" %>
</body>
</html>
