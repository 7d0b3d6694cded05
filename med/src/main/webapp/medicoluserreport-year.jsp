<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="${ReportTitle}"/><c:set var="edit" value="mdupuseredit"/><c:set var="key" value="personid"/>
<c:set var="fields" value="cwl,firstname,lastname,site,year1,year2,year3,year4,common"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<c:forTokens var="n" items="1,2,3,4,C" delims=",">
<h2>${requestScope['ReportTitle'.concat(n)]}</h2>
<c:set var="rows" value="${requestScope['ItemList'.concat(n)]}"/>
<%@ include file="WEB-INF/jspf/table.jspf" %>
</c:forTokens>
</body>
</html>
